/*
 * A six-faced box between min and max, built from axis-aligned rectangles. Its texture origin is
 * min, and its filter refuses surfaces named OPEN, MIRROR or PERIODIC.
 */
package eltabex.domain.geom;

import java.util.Set;
import java.util.function.Predicate;

import javax.vecmath.Point3d;

import eltabex.PyroMod;
import eltabex.domain.boundcond.surf.Surface;

import thunderheadeng.geometry.objs.IFace;

// A box: faces -x, +x, -y, +y, -z, +z.
public class Obstruction extends ASurfObj {
	private static final Set<String> VENT_ONLY = Set.of( "OPEN", "MIRROR", "PERIODIC" );

	public Obstruction( PyroMod domain, Point3d min, Point3d max, Surface surf ) {
		super( domain, getSurfaceFilter(), min, surf, box( min, max ) );
	}

	public static Predicate<Surface> getSurfaceFilter() {
		return s -> !VENT_ONLY.contains( s.getName() );
	}

	private static IFace[] box( Point3d min, Point3d max ) {
		IFace[] faces = new IFace[ 6 ];
		for ( int i=0; i < 6; i++ ) {
			double[] lo = new double[ 3 ], hi = new double[ 3 ];
			min.get( lo );
			max.get( hi );
			// Face i lies across axis i / 2, at min for even i and at max for odd i; e.g. i = 5
			// sets both z values to max.z, giving the top.
			if ( i % 2 == 0 )
				hi[ i / 2 ] = lo[ i / 2 ];
			else
				lo[ i / 2 ] = hi[ i / 2 ];
			faces[ i ] = rect( new Point3d( lo ), new Point3d( hi ) );
		}
		return faces;
	}
}
