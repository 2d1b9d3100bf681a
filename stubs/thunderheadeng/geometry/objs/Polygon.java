// Stand-in for the maker's geometry library: a planar convex polygon.
package thunderheadeng.geometry.objs;

import javax.vecmath.*;

public class Polygon implements IFace {
	private final Point3d[] d_verts;
	private final Vector3d d_normal = new Vector3d();

	public Polygon( Point3d... verts ) {
		d_verts = verts;
		Vector3d a = new Vector3d(), b = new Vector3d();
		a.sub( verts[ 1 ], verts[ 0 ] );
		b.sub( verts[ 2 ], verts[ 0 ] );
		d_normal.cross( a, b );
		d_normal.normalize();
	}

	public IFace[] getFaces() { return new IFace[] { this }; }
	public int getNumPrims( int types ) { return 1; }
	public Point3d[] getVertices() { return d_verts; }
	public Vector3d getNormal() { return d_normal; }

	public Point3d project( Point3d p ) {
		Vector3d d = new Vector3d();
		d.sub( p, d_verts[ 0 ] );
		Point3d r = new Point3d( d_normal );
		r.scaleAdd( -d_normal.dot( d ), p );
		return r;
	}

	// inside when the point is left of (or on) every edge, seen along the normal
	public Side classify( Point3d p, double tol ) {
		Vector3d e = new Vector3d(), d = new Vector3d(), c = new Vector3d();
		for ( int i=0; i < d_verts.length; i++ ) {
			e.sub( d_verts[ ( i + 1 ) % d_verts.length ], d_verts[ i ] );
			d.sub( p, d_verts[ i ] );
			c.cross( e, d );
			if ( c.dot( d_normal ) < -tol * e.length() )
				return Side.OUTSIDE;
		}
		return Side.INSIDE;
	}
}
