// Stand-in for the maker's renderer: display properties per face.
package thunderheadeng.scene3d.geom;

import java.awt.Color;

public interface IPrimProps {
	Face getFace( int ix );

	class Face {
		public final Color color;

		public Face( Color color ) { this.color = color; }
	}
}
