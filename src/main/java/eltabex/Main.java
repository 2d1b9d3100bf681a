package eltabex;

import java.awt.Color;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.geom.Vent;
import eltabex.mv.ModelView;
import eltabex.mv.displays.DisplayManager;
import eltabex.mv.tools.DrawProps;
import eltabex.mv.tools.SurfacePainterTool;

import thunderheadeng.util.TaskManager;

public class Main {
	// the small model, with the painter active on the view
	public static SurfacePainterTool newPainter( PyroMod domain, ModelView view, DisplayManager mgr ) {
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
		tool.activate();
		return tool;
	}

	public static void main( String[] args ) {
		SwingUtilities.invokeLater( () -> {
			PyroMod domain = new PyroMod();
			DisplayManager mgr = new DisplayManager();
			ModelView view = new ModelView( domain, mgr );
			newPainter( domain, view, mgr );

			TaskManager tasks = domain.getTaskManager();
			JMenu edit = new JMenu( Intl.intl( "Edit" ) );
			JMenuItem undo = edit.add( Intl.intl( "Undo" ) ), redo = edit.add( Intl.intl( "Redo" ) );
			undo.setAccelerator( KeyStroke.getKeyStroke( "ctrl Z" ) );
			undo.addActionListener( e -> tasks.undo() );
			redo.setAccelerator( KeyStroke.getKeyStroke( "ctrl Y" ) );
			redo.addActionListener( e -> tasks.redo() );

			JFrame frame = new JFrame( Intl.intl( "Surface Painter" ) );
			frame.setJMenuBar( new JMenuBar() );
			frame.getJMenuBar().add( edit );
			frame.add( view );
			frame.setSize( 640, 480 );
			frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
			frame.setVisible( true );
			view.requestFocusInWindow();
		} );
	}
}
