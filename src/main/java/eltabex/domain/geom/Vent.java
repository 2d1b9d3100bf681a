/*
 * A single rectangle whose texture origin is min and whose filter accepts every surface, including
 * those boxes refuse.
 */
package eltabex.domain.geom;

import java.util.function.Predicate;

import javax.vecmath.Point3d;

import eltabex.PyroMod;
import eltabex.domain.boundcond.surf.Surface;

// One rectangle; min and max share one coordinate.
public class Vent extends ASurfObj {
	public Vent( PyroMod domain, Point3d min, Point3d max, Surface surf ) {
		super( domain, getSurfaceFilter(), min, surf, rect( min, max ) );
	}

	public static Predicate<Surface> getSurfaceFilter() { return s -> true; }
}
