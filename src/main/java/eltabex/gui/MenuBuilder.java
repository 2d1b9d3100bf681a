/*
 * Adds radio items, separators and submenus to a Swing menu container; addSubmenu returns a
 * builder for the new submenu.
 */
package eltabex.gui;

import javax.swing.*;

import thunderheadeng.gui.BooleanAction;

// Fills a JPopupMenu or a JMenu.
public class MenuBuilder {
	private final JComponent d_menu;

	public MenuBuilder( JComponent menu ) { d_menu = menu; }

	public void addMutuallyExclusive( BooleanAction... actions ) {
		// Each call makes its own group, so items are exclusive only among those added by the same
		// call.
		ButtonGroup group = new ButtonGroup();
		for ( BooleanAction a : actions ) {
			JRadioButtonMenuItem item = new JRadioButtonMenuItem( a );
			group.add( item );
			d_menu.add( item );
		}
	}

	public void addSeparator() { d_menu.add( new JPopupMenu.Separator() ); }

	public MenuBuilder addSubmenu( String name ) {
		JMenu menu = new JMenu( name );
		d_menu.add( menu );
		return new MenuBuilder( menu );
	}
}
