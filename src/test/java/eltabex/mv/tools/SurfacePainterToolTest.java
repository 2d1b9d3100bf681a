/*
 * Drives the painter that Main.newPainter builds, on a 640 by 480 view. Mouse events are
 * dispatched to the view and key events are given to the tool. The tests then check the preview
 * display, the hover label, the surfaces and colours on the objects, undo and redo, and the
 * context menu. Each test gets a fresh domain, manager, view and tool through the field
 * initialisers.
 */
package eltabex.mv.tools;

import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.util.Arrays;

import javax.swing.*;
import javax.vecmath.Point3d;

import org.junit.Test;

import eltabex.*;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.*;
import eltabex.gui.MenuBuilder;
import eltabex.mv.ModelView;
import eltabex.mv.displays.DisplayManager;

import thunderheadeng.geometry.objs.elem.*;
import thunderheadeng.scene3d.nativebuffered.GeomDisplay;

// The painter as Main joins it, driven with mouse events at the centres of faces (1 is +x, 5 the top).
public class SurfacePainterToolTest {
	private final PyroMod d_domain = new PyroMod();
	private final DisplayManager d_mgr = new DisplayManager();
	private final ModelView d_view = new ModelView( d_domain, d_mgr );
	private final SurfacePainterTool d_tool = Main.newPainter( d_domain, d_view, d_mgr );
	private final DrawProps d_props = d_tool.getProps();
	/**
	 * Surfaces and objects are taken by the positions newPainter adds them in: INERT first, then
	 * the two boxes, then the vent.
	 */
	private final Surface d_inert = d_domain.getSurfaces().get( 0 ), d_burner = d_props.get( DrawProps.SURFACE );
	private final ISurfObj d_a = d_domain.getObjects().get( 0 ), d_b = d_domain.getObjects().get( 1 );

	{ d_view.setSize( 640, 480 ); }

	/**
	 * toScreen and pick centre on half the view's size, set to 640 by 480 above. This averages the
	 * four corners; e.g. the top of the first box centres at (0,-2,2), shown at (263, 207).
	 */
	private Point at( ISurfObj obj, int face ) {
		Point3d c = new Point3d();
		for ( Point3d v : obj.getGeom().getLocalGeom().getFaces()[ face ].getVertices() )
			c.scaleAdd( 0.25, v, c );
		return d_view.toScreen( c );
	}

	private void mouse( int id, Point p ) {
		// Drags carry button 0, so only presses and releases name button 1.
		d_view.dispatchEvent( new MouseEvent( d_view, id, 0, 0, p.x, p.y, 1, false, id == MOUSE_DRAGGED ? 0 : BUTTON1 ) );
	}

	private void click( Point p ) {
		mouse( MOUSE_PRESSED, p );
		mouse( MOUSE_RELEASED, p );
	}

	/**
	 * Keys go straight to the tool and are never released, so a pressed Shift stays held for the
	 * rest of the test.
	 */
	private void press( int key ) { d_tool.keyPressed( new KeyEvent( d_view, KeyEvent.KEY_PRESSED, 0, 0, key, '\0' ) ); }
	/**
	 * The manager's first display, which these tests read as the tool's preview.
	 */
	private GeomDisplay preview() { return d_mgr.getDisplays().get( 0 ); }
	private int previewFaces() { return preview().getNode().getLocalGeom().getFaces().length; }
	private Surface surf( ISurfObj obj, int ix ) { return d_tool.getSurface( obj, ix ); }
	private void assertInert( ISurfObj obj ) { assertArrayEquals( new Surface[] { d_inert }, obj.getSurfaces() ); }
	/**
	 * The per-face texture mappers of the first box's UV element.
	 */
	private Object[] uv() { return ((ElementFlattened)d_a.getGeom().getLocalElements().get( Elements.UV ).get( "uv" )).getArray(); }

	@Test
	public void startsWithModelAndStatus() {
		assertEquals( 3, d_domain.getObjects().size() );
		assertEquals( "Hold SHIFT to paint whole object", d_tool.getStatusMessage() );
	}

	@Test
	public void hoverPreviewsTheFace() {
		mouse( MOUSE_MOVED, at( d_a, 5 ) );
		assertTrue( preview().isSelected() );
		assertEquals( 1, previewFaces() );
		assertEquals( Color.RED, preview().getProps().getFace( 0 ).color );
		// The hover label is the view's first child.
		assertEquals( "Paint Face: BURNER", ((JLabel)d_view.getComponent( 0 )).getText() );
		GeomDisplay shown = preview();
		mouse( MOUSE_MOVED, at( d_a, 5 ) );
		assertSame( shown, preview() ); // the same selection is not rebuilt

		mouse( MOUSE_MOVED, new Point( 5, 5 ) );
		// A pixel off every face leaves a preview with no faces.
		assertEquals( 0, previewFaces() );
	}

	@Test
	public void clickPaintsOneFaceUndoRedo() {
		click( at( d_a, 5 ) );
		assertSame( d_burner, surf( d_a, 5 ) );
		assertSame( d_inert, surf( d_a, 4 ) );
		// Colour is not applied, as SPECIFY_COLOR is built with false.
		assertNull( d_tool.getColor( d_a, 5 ) );
		// Undo brings back the single INERT entry, so the per-face array is gone as well.
		d_domain.getTaskManager().undo();
		assertInert( d_a );
		d_domain.getTaskManager().redo();
		assertSame( d_burner, surf( d_a, 5 ) );
	}

	@Test
	public void shiftPaintsWholeObjectCompressed() {
		mouse( MOUSE_MOVED, at( d_a, 5 ) );
		press( KeyEvent.VK_SHIFT );
		// While Shift is held the hint disappears and the preview covers all six faces.
		assertEquals( "", d_tool.getStatusMessage() );
		assertEquals( 6, previewFaces() );
		click( at( d_a, 5 ) );
		// Faces painted alike come back as one entry.
		assertArrayEquals( new Surface[] { d_burner }, d_a.getSurfaces() );
	}

	@Test
	public void unpaintedFacesKeepTextureMapping() {
		// Gives every face its own new mapper, so only identity tells them apart from the default.
		d_a.setGeom( d_a.getGeom().applyUVElements( "uv", ( ix, e ) -> FDSUtil.getUsableTexMapperPrim( null, null ) ) );
		Object[] before = uv();
		click( at( d_a, 5 ) );
		// The painted face gets the shared default mapper, while faces 0 to 4 keep theirs.
		assertSame( FDSUtil.getDefaultTexMapper(), uv()[ 5 ] );
		assertArrayEquals( Arrays.copyOf( before, 5 ), Arrays.copyOf( uv(), 5 ) );
	}

	@Test
	public void dragPaintsOnceAndEscCancels() {
		mouse( MOUSE_PRESSED, at( d_a, 5 ) );
		mouse( MOUSE_DRAGGED, at( d_a, 1 ) );
		// One drag from the top to the +x face paints both faces.
		mouse( MOUSE_RELEASED, at( d_a, 1 ) );
		assertSame( d_burner, surf( d_a, 1 ) );
		assertSame( d_burner, surf( d_a, 5 ) );

		mouse( MOUSE_PRESSED, at( d_b, 5 ) );
		mouse( MOUSE_DRAGGED, at( d_b, 1 ) );
		// Esc mid-drag ends the gesture, so the release paints nothing on the second box.
		press( KeyEvent.VK_ESCAPE );
		mouse( MOUSE_RELEASED, at( d_b, 1 ) );
		assertInert( d_b );
		d_domain.getTaskManager().undo(); // one step for the drag; the cancel added none
		assertInert( d_a );
	}

	@Test
	public void surfaceRulesAndMenu() {
		ISurfObj vent = d_domain.getObjects().get( 2 );
		// The box filter refuses OPEN, so clicking the box shows no preview and changes nothing,
		// while the vent takes it.
		d_props.set( DrawProps.SURFACE, d_domain.getSurfaces().get( 2 ) );
		click( at( d_a, 5 ) );
		assertEquals( 0, previewFaces() );
		assertInert( d_a );
		click( at( vent, 0 ) );
		assertEquals( "OPEN", surf( vent, 0 ).getName() );

		d_inert.setEnabled( false );
		JPopupMenu popup = new JPopupMenu();
		d_tool.addContextMenuActions( new MenuBuilder( popup ) );
		// The fifth popup entry is the Surface submenu; with INERT disabled it holds two items,
		// the first of which sets BURNER again.
		JMenu surfs = (JMenu)popup.getComponent( 4 );
		assertEquals( 2, surfs.getItemCount() );
		surfs.getItem( 0 ).doClick();
		((JMenuItem)popup.getComponent( 1 )).doClick(); // Paint Color only
		click( at( d_a, 5 ) );
		assertSame( d_burner, d_props.get( DrawProps.SURFACE ) );
		assertInert( d_a );
		// With colour only chosen, the face takes the props' colour and keeps INERT.
		assertEquals( d_props.get( DrawProps.COLOR ), d_tool.getColor( d_a, 5 ) );
	}

	@Test
	public void eachActivationChoosesANewColor() {
		Color c = d_props.get( DrawProps.COLOR );
		d_tool.deactivate();
		d_tool.activate();
		// Deactivating and then activating again changes the drawing colour.
		assertNotEquals( c, d_props.get( DrawProps.COLOR ) );
	}
}
