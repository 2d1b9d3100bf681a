// Stand-in for the maker's geometry library: a planar face.
package thunderheadeng.geometry.objs;

import javax.vecmath.*;

public interface IFace extends IGeom {
	Point3d[] getVertices();
	Vector3d getNormal();
	Point3d project( Point3d p );
	Side classify( Point3d p, double tol );

	enum Side {
		INSIDE( true ), OUTSIDE( false );

		public final boolean positive;

		Side( boolean positive ) { this.positive = positive; }
	}
}
