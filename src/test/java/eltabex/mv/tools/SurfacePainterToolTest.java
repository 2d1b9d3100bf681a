package eltabex.mv.tools;

import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.vecmath.Point3d;

import org.junit.Test;

import eltabex.Main;
import eltabex.PyroMod;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.FDSUtil;
import eltabex.domain.geom.ISurfObj;
import eltabex.gui.MenuBuilder;
import eltabex.mv.ModelView;
import eltabex.mv.displays.DisplayManager;

import thunderheadeng.geometry.objs.IFace;
import thunderheadeng.geometry.objs.elem.ElementFlattened;
import thunderheadeng.geometry.objs.elem.Elements;
import thunderheadeng.scene3d.nativebuffered.GeomDisplay;

public class SurfacePainterToolTest {
	private final PyroMod d_domain = new PyroMod();
	private final DisplayManager d_mgr = new DisplayManager();
	private final ModelView d_view = new ModelView( d_domain, d_mgr );
	private final SurfacePainterTool d_tool;
	private final Surface d_inert, d_burner, d_open;
	private final ISurfObj d_a, d_b, d_vent;

	public SurfacePainterToolTest() {
		d_view.setSize( 640, 480 );
		d_tool = Main.newPainter( d_domain, d_view, d_mgr );
		d_inert = d_domain.getSurfaces().get( 0 );
		d_burner = d_domain.getSurfaces().get( 1 );
		d_open = d_domain.getSurfaces().get( 2 );
		d_a = d_domain.getObjects().get( 0 );
		d_b = d_domain.getObjects().get( 1 );
		d_vent = d_domain.getObjects().get( 2 );
	}

	// the screen point of a face's centre
	private Point at( ISurfObj obj, int face ) {
		Point3d c = new Point3d();
		for ( Point3d v : obj.getGeom().getLocalGeom().getFaces()[ face ].getVertices() )
			c.scaleAdd( 0.25, v, c );
		return d_view.toScreen( c );
	}

	private void mouse( int id, Point p ) {
		d_view.dispatchEvent( new MouseEvent( d_view, id, 0, 0, p.x, p.y, 1, false, id == MOUSE_DRAGGED ? NOBUTTON : BUTTON1 ) );
	}

	private void click( Point p ) {
		mouse( MOUSE_PRESSED, p );
		mouse( MOUSE_RELEASED, p );
	}

	private void press( int code ) {
		d_tool.keyPressed( new KeyEvent( d_view, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED ) );
	}

	private GeomDisplay preview() { return d_mgr.getDisplays().get( 0 ); }

	private Surface surf( ISurfObj obj, int ix ) { return d_tool.getSurface( obj, ix ); }

	@Test
	public void startsWithModelAndStatus() {
		assertEquals( 3, d_domain.getObjects().size() );
		assertEquals( "Hold SHIFT to paint whole object", d_tool.getStatusMessage() );
	}

	@Test
	public void hoverPreviewsTheFace() {
		mouse( MOUSE_MOVED, at( d_a, 5 ) );
		assertTrue( preview().isSelected() );
		assertEquals( 1, preview().getNode().getLocalGeom().getFaces().length );
		assertEquals( Color.RED, preview().getProps().getFace( 0 ).color );
		assertEquals( "Paint Face: BURNER", ((JLabel)d_view.getComponent( 0 )).getText() );
		GeomDisplay shown = preview();
		mouse( MOUSE_MOVED, new Point( at( d_a, 5 ).x + 2, at( d_a, 5 ).y ) );
		assertSame( shown, preview() ); // the same selection is not rebuilt

		mouse( MOUSE_MOVED, new Point( 5, 5 ) );
		assertEquals( 0, preview().getNode().getLocalGeom().getFaces().length );
	}

	@Test
	public void clickPaintsOneFaceUndoRedo() {
		click( at( d_a, 5 ) );
		assertSame( d_burner, surf( d_a, 5 ) );
		assertSame( d_inert, surf( d_a, 4 ) );
		assertNull( d_tool.getColor( d_a, 5 ) );

		d_domain.getTaskManager().undo();
		assertArrayEquals( new Surface[] { d_inert }, d_a.getSurfaces() );
		d_domain.getTaskManager().redo();
		assertSame( d_burner, surf( d_a, 5 ) );

		d_tool.getProps().set( DrawProps.SPECIFY_COLOR, true );
		click( at( d_a, 1 ) );
		assertSame( d_burner, surf( d_a, 1 ) );
		assertEquals( d_tool.getProps().get( DrawProps.COLOR ), d_tool.getColor( d_a, 1 ) );
	}

	@Test
	public void shiftPaintsWholeObjectCompressed() {
		mouse( MOUSE_MOVED, at( d_a, 5 ) );
		press( KeyEvent.VK_SHIFT );
		assertEquals( "", d_tool.getStatusMessage() );
		assertEquals( 6, preview().getNode().getLocalGeom().getFaces().length );
		click( at( d_a, 5 ) );
		assertArrayEquals( new Surface[] { d_burner }, d_a.getSurfaces() );
	}

	@Test
	public void unpaintedFacesKeepTextureMapping() {
		d_a.setGeom( d_a.getGeom().applyUVElements( "uv", ( ix, e ) -> FDSUtil.getUsableTexMapperPrim( null, new Point3d() ) ) );
		Object[] before = ((ElementFlattened)d_a.getGeom().getLocalElements().get( Elements.UV ).get( "uv" )).getArray();
		click( at( d_a, 5 ) );
		Object[] after = ((ElementFlattened)d_a.getGeom().getLocalElements().get( Elements.UV ).get( "uv" )).getArray();
		assertSame( FDSUtil.getDefaultTexMapper(), after[ 5 ] );
		for ( int i=0; i < 5; i++ )
			assertSame( before[ i ], after[ i ] );
	}

	@Test
	public void dragPaintsOnceAndEscCancels() {
		click( at( d_vent, 0 ) );
		mouse( MOUSE_PRESSED, at( d_a, 5 ) );
		mouse( MOUSE_DRAGGED, at( d_a, 1 ) );
		mouse( MOUSE_DRAGGED, at( d_b, 5 ) );
		press( KeyEvent.VK_ESCAPE );
		mouse( MOUSE_RELEASED, at( d_b, 5 ) );
		assertArrayEquals( new Surface[] { d_inert }, d_a.getSurfaces() );
		assertArrayEquals( new Surface[] { d_inert }, d_b.getSurfaces() );

		d_domain.getTaskManager().undo(); // the vent's paint: the cancel added no task
		mouse( MOUSE_PRESSED, at( d_a, 5 ) );
		mouse( MOUSE_DRAGGED, at( d_a, 1 ) );
		mouse( MOUSE_RELEASED, at( d_a, 1 ) );
		assertSame( d_burner, surf( d_a, 1 ) );
		assertSame( d_burner, surf( d_a, 5 ) );
		d_domain.getTaskManager().undo();
		assertArrayEquals( new Surface[] { d_inert }, d_a.getSurfaces() );
	}

	@Test
	public void surfaceRulesAndMenu() {
		d_tool.getProps().set( DrawProps.SURFACE, d_open );
		click( at( d_a, 5 ) );
		assertEquals( 0, preview().getNode().getLocalGeom().getFaces().length );
		assertArrayEquals( new Surface[] { d_inert }, d_a.getSurfaces() );
		click( at( d_vent, 0 ) );
		assertSame( d_open, surf( d_vent, 0 ) );

		d_inert.setEnabled( false );
		JPopupMenu popup = new JPopupMenu();
		d_tool.addContextMenuActions( new MenuBuilder( popup ) );
		JMenu surfs = (JMenu)popup.getComponent( 4 );
		assertEquals( 2, surfs.getItemCount() );
		assertEquals( "BURNER", surfs.getItem( 0 ).getText() );

		surfs.getItem( 0 ).doClick();
		((JMenuItem)popup.getComponent( 1 )).doClick();
		click( at( d_a, 5 ) );
		assertSame( d_inert, surf( d_a, 5 ) );
		assertEquals( d_tool.getProps().get( DrawProps.COLOR ), d_tool.getColor( d_a, 5 ) );
	}

	@Test
	public void eachActivationChoosesANewColor() {
		Color c = d_tool.getProps().get( DrawProps.COLOR );
		d_tool.deactivate();
		d_tool.activate();
		assertNotEquals( c, d_tool.getProps().get( DrawProps.COLOR ) );
	}
}
