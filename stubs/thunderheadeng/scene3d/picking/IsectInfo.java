// Stand-in for the maker's renderer: a pick, the object hit and where.
package thunderheadeng.scene3d.picking;

import javax.vecmath.Point3d;

public class IsectInfo {
	public final Object obj;
	public final Point3d isectPoint;

	public IsectInfo( Object obj, Point3d isectPoint ) {
		this.obj = obj;
		this.isectPoint = isectPoint;
	}
}
