// Stand-in for the maker's gui library: the recently used colours, newest first.
package thunderheadeng.gui.colorscheme;

import java.awt.Color;
import java.util.LinkedList;

public class ColorHistory {
	private static final LinkedList<Color> s_recent = new LinkedList<>();

	public static void add( Color c ) {
		s_recent.remove( c );
		s_recent.addFirst( c );
	}
}
