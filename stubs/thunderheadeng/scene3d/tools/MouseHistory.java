// Stand-in for the maker's renderer: the mouse history; a point holds the picks under the mouse.
package thunderheadeng.scene3d.tools;

import java.util.Collection;

import thunderheadeng.scene3d.picking.IsectInfo;

public class MouseHistory {
	public static class Point {
		public final Collection<IsectInfo> snaps;

		public Point( Collection<IsectInfo> snaps ) { this.snaps = snaps; }
	}
}
