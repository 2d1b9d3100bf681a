// Stand-in for the maker's gui library: an action with a selected state, told when it is chosen.
package thunderheadeng.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class BooleanAction extends AbstractAction {
	public BooleanAction( String name, boolean selected ) {
		super( name );
		putValue( SELECTED_KEY, selected );
	}

	public boolean isSelected() { return Boolean.TRUE.equals( getValue( SELECTED_KEY ) ); }

	public void actionPerformed( ActionEvent e ) { stateChanged(); }

	protected abstract void stateChanged();
}
