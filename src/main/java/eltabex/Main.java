/*
 * Builds a small model of two inert boxes and a burner vent and activates a surface painter on an
 * isometric view, with BURNER as the surface to paint. It then shows the view in a frame. The Edit
 * menu's Ctrl+Z and Ctrl+Y items call undo and redo on the domain's task manager, which is the
 * same manager the tests use to undo painting. newPainter is also called by the tests, so they
 * start from this exact model.
 */
package eltabex;

import java.awt.Color;
import java.util.List;

import javax.swing.*;
import javax.vecmath.Point3d;

import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.*;
import eltabex.mv.ModelView;
import eltabex.mv.displays.DisplayManager;
import eltabex.mv.tools.*;

public class Main {
	// the small model, with the painter active on the view
	public static SurfacePainterTool newPainter( PyroMod domain, ModelView view, DisplayManager mgr ) {
		// Surfaces are added as INERT, BURNER, OPEN and objects as box, box, vent; the tests fetch
		// them by these positions.
		Surface inert = new Surface( "INERT", Color.LIGHT_GRAY ), burner = new Surface( "BURNER", Color.RED );
		domain.getSurfaces().addAll( List.of( inert, burner, new Surface( "OPEN", Color.CYAN ) ) );
		domain.getObjects().addAll( List.of(
			new Obstruction( domain, new Point3d( -1, -3, 0 ), new Point3d( 1, -1, 2 ), inert ),
			new Obstruction( domain, new Point3d( -1, 1, 0 ), new Point3d( 2, 3, 1 ), inert ),
			new Vent( domain, new Point3d( 2, -3, 0 ), new Point3d( 4, -1, 0 ), burner ) ) );

		DrawProps props = new DrawProps();
		props.set( DrawProps.SURFACE, burner );
		view.setCursor( SurfacePainterTool.CURSOR );
		SurfacePainterTool tool = new SurfacePainterTool( domain, view, mgr, props );
		// activate registers the tool's mouse and key listeners on the view; until then no event
		// reaches the tool.
		tool.activate();
		return tool;
	}

	public static void main( String[] args ) {
		// The Swing components are created and shown on the event dispatch thread.
		SwingUtilities.invokeLater( () -> {
			PyroMod domain = new PyroMod();
			DisplayManager mgr = new DisplayManager();
			ModelView view = new ModelView( domain, mgr );
			newPainter( domain, view, mgr );

			JMenuBar bar = new JMenuBar();
			JMenu edit = bar.add( new JMenu( Intl.intl( "Edit" ) ) );
			JMenuItem undo = edit.add( Intl.intl( "Undo" ) ), redo = edit.add( Intl.intl( "Redo" ) );
			undo.setAccelerator( KeyStroke.getKeyStroke( "ctrl Z" ) );
			undo.addActionListener( e -> domain.getTaskManager().undo() );
			redo.setAccelerator( KeyStroke.getKeyStroke( "ctrl Y" ) );
			redo.addActionListener( e -> domain.getTaskManager().redo() );

			JFrame frame = new JFrame( Intl.intl( "Surface Painter" ) );
			frame.setJMenuBar( bar );
			frame.add( view );
			frame.setSize( 640, 480 );
			frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
			frame.setVisible( true );
			// Focus goes to the view once the frame is visible, so Shift and Esc reach the tool's
			// key listener.
			view.requestFocusInWindow();
		} );
	}
}
