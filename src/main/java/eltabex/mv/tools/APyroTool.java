/*
 * Base for tools on the model view. activate adds the tool as a mouse, motion and key listener and
 * tells the toggle listeners. Each mouse event then goes to the ToolFunc, which records pressed
 * buttons and picks the point under the cursor into P1 using the subclass's filter. Every event
 * ends by putting getStatusMessage on the view. A popup trigger shows a context menu filled by the
 * subclass instead of reaching the ToolFunc, and Esc cancels the gesture so its release is
 * dropped.
 */
package eltabex.mv.tools;

import java.awt.event.*;
import java.util.*;

import javax.swing.*;

import eltabex.gui.MenuBuilder;
import eltabex.mv.ModelView;

import thunderheadeng.scene3d.navtools.SnapMode;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.scene3d.tools.MouseHistory;
import thunderheadeng.util.Pair;

// A tool of the model view: mouse events go to its ToolFunc, keys are tracked, Esc cancels.
public abstract class APyroTool extends MouseAdapter implements IPyroTool, KeyListener {
	private final ModelView d_view;
	private final DrawProps d_props;
	private final ToolFunc d_func;
	private final List<IToggleListener> d_toggleListeners = new ArrayList<>();
	/**
	 * Key codes held now, which subclasses read through getPressedKeys.
	 */
	private final Set<Integer> d_pressedKeys = new HashSet<>();
	/**
	 * Buttons whose press was forwarded and whose gesture is still open; a release is forwarded
	 * only for these.
	 */
	private final Set<Integer> d_pressedButtons = new HashSet<>();

	/**
	 * An empty pick, so P1 is never null before the first mouse event.
	 */
	private MouseHistory.Point d_p1 = new MouseHistory.Point( List.of() );
	private int d_repaintPauses = 0;
	private boolean d_repaintAsked = false;

	public APyroTool( ModelView view, DrawProps props, ToolFunc<?> func ) {
		d_view = view;
		d_props = props;
		d_func = func;
	}

	protected DrawProps getProps() { return d_props; }
	protected JComponent getAttachedComponent() { return d_view; }
	protected Set<Integer> getPressedKeys() { return d_pressedKeys; }
	protected MouseHistory.Point getP1() { return d_p1; }
	protected boolean isDragging( int button ) { return d_pressedButtons.contains( button ); }
	protected String getStatusMessage() { return ""; }
	protected void addContextMenuActions( MenuBuilder mb ) {}
	/**
	 * Only the filter half is used here, by each pick in track.
	 */
	protected abstract Pair<SnapMode, IIsectFilter> getSnapInfo();

	public void addToggleListener( IToggleListener l ) { d_toggleListeners.add( l ); }

	public void activate() {
		d_view.addMouseListener( this );
		d_view.addMouseMotionListener( this );
		d_view.addKeyListener( this );
		for ( IToggleListener l : d_toggleListeners )
			l.toolToggled( this );
		status();
	}

	public void deactivate() {
		d_view.removeMouseListener( this );
		d_view.removeMouseMotionListener( this );
		d_view.removeKeyListener( this );
	}

	// both end the gesture: the rest of it is ignored
	public void finish() { d_pressedButtons.clear(); }
	public void cancel() { d_pressedButtons.clear(); }

	// repaint: one view repaint when the last pause ends and a repaint was asked

	protected void pauseRepaint() { d_repaintPauses++; }
	/**
	 * Repaints only if a forced resume happened inside the pause; e.g. pause, repaintSurface,
	 * resume gives one repaint, at the last resume.
	 */
	protected void resumeRepaint() { resumeRepaint( false ); }

	protected void resumeRepaint( boolean force ) {
		d_repaintAsked |= force;
		if ( --d_repaintPauses == 0 && d_repaintAsked ) {
			d_repaintAsked = false;
			d_view.repaint();
		}
	}

	/**
	 * With no pause open this repaints at once, as the count goes 0, 1, 0.
	 */
	protected void repaintSurface() {
		pauseRepaint();
		resumeRepaint( true );
	}

	// events; the status follows each

	public void mouseMoved( MouseEvent e ) { d_func.mouseMoved( this, e ); status(); }
	public void mouseDragged( MouseEvent e ) { d_func.mouseDragged( this, e ); status(); }

	/**
	 * A popup press is not forwarded, so its button is not recorded and the matching release is
	 * dropped too.
	 */
	public void mousePressed( MouseEvent e ) {
		if ( !popup( e ) )
			d_func.mousePressed( this, e );
		status();
	}

	// a release whose press was not seen, or whose gesture was finished or cancelled, is ignored
	public void mouseReleased( MouseEvent e ) {
		if ( !popup( e ) && isDragging( e.getButton() ) )
			d_func.mouseReleased( this, e );
		status();
	}

	/**
	 * AWT reports the popup trigger on press on some platforms and on release on others, so both
	 * handlers check it; the menu is rebuilt each time from the subclass's current actions.
	 */
	private boolean popup( MouseEvent e ) {
		if ( e.isPopupTrigger() ) {
			JPopupMenu popup = new JPopupMenu();
			addContextMenuActions( new MenuBuilder( popup ) );
			popup.show( d_view, e.getX(), e.getY() );
		}
		return e.isPopupTrigger();
	}

	/**
	 * The key is recorded before cancel and the status run, so both see it held.
	 */
	public void keyPressed( KeyEvent e ) {
		d_pressedKeys.add( e.getKeyCode() );
		if ( e.getKeyCode() == KeyEvent.VK_ESCAPE )
			cancel();
		status();
	}

	public void keyReleased( KeyEvent e ) { d_pressedKeys.remove( e.getKeyCode() ); status(); }
	public void keyTyped( KeyEvent e ) {}

	private void status() { d_view.setStatus( getStatusMessage() ); }

	// picks into P1 and records the pressed buttons
	public static class ToolFunc<T extends APyroTool> {
		/**
		 * null leaves the button set alone; true adds the event's button and false removes it.
		 */
		public void mouseMoved( T t, MouseEvent e ) { track( t, e, null ); }
		public void mousePressed( T t, MouseEvent e ) { track( t, e, true ); }
		public void mouseDragged( T t, MouseEvent e ) { track( t, e, null ); }
		public void mouseReleased( T t, MouseEvent e ) { track( t, e, false ); }
	}

	private static void track( APyroTool t, MouseEvent e, Boolean pressed ) {
		// Autoboxed true is the Boolean.TRUE instance, so the identity test holds for it.
		if ( pressed == Boolean.TRUE )
			t.d_pressedButtons.add( e.getButton() );
		else if ( pressed != null )
			t.d_pressedButtons.remove( e.getButton() );

		// P1 is replaced on every event with the nearest accepted face under the event's point, or
		// with an empty list.
		t.d_p1 = new MouseHistory.Point( t.d_view.pick( e.getX(), e.getY(), t.getSnapInfo().second ) );
	}
}
