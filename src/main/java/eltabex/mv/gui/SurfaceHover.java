/*
 * A small label placed 16 pixels right of and below the cursor on each move or drag while
 * attached. update sizes the label to its preferred size, because the view has no layout manager
 * to do so. detach removes both the label and the listener, then repaints so the label's area is
 * redrawn.
 */
package eltabex.mv.gui;

import java.awt.Color;
import java.awt.event.*;

import javax.swing.*;

import eltabex.domain.boundcond.surf.Surface;

// A small label over the view that follows the mouse while attached.
public class SurfaceHover extends MouseAdapter {
	private final JComponent d_comp;
	private final JLabel d_label = new JLabel();

	public SurfaceHover( JComponent comp ) {
		d_comp = comp;
		d_label.setOpaque( true );
		d_label.setBackground( new Color( 255, 255, 225 ) );
	}

	public void attach() {
		d_comp.add( d_label );
		d_comp.addMouseMotionListener( this );
	}

	public void detach() {
		d_comp.remove( d_label );
		d_comp.removeMouseMotionListener( this );
		d_comp.repaint();
	}

	public void mouseMoved( MouseEvent e ) { d_label.setLocation( e.getX() + 16, e.getY() + 16 ); }
	public void mouseDragged( MouseEvent e ) { mouseMoved( e ); }

	// the text; where specified, the surface's name and a colour swatch
	public void update( String text, boolean specSurf, Surface surf, boolean specColor, Color color ) {
		// Example: ("Paint Face", true, BURNER, …) gives "Paint Face: BURNER"; a specified colour
		// shows as a 12-pixel right border.
		d_label.setText( specSurf ? text + ": " + surf.getName() : text );
		d_label.setBorder( specColor ? BorderFactory.createMatteBorder( 0, 0, 0, 12, color ) : null );
		d_label.setSize( d_label.getPreferredSize() );
	}
}
