/*
 * Supplies texture mappers and the face display props used to draw objects. The default mapper is
 * one shared instance with origin (0,0,0), so it can be recognised by identity.
 * getUsableTexMapperPrim makes a new mapper for the given origin on each call.
 */
package eltabex.domain.geom;

import java.awt.Color;

import javax.vecmath.Point3d;

import eltabex.domain.boundcond.surf.Surface;

import thunderheadeng.geometry.objs.elem.IElemSource;
import thunderheadeng.geometry.objs.node.IGeomNode;
import thunderheadeng.scene3d.geom.IPrimProps;

public class FDSUtil {
	private static final IElemSource DEFAULT_TEX_MAPPER = new TexMapper( new Point3d() );

	public static IElemSource getDefaultTexMapper() { return DEFAULT_TEX_MAPPER; }

	public static IElemSource getUsableTexMapperPrim( IGeomNode root, Point3d origin ) {
		return new TexMapper( origin );
	}

	// the given colour, else the surface's; transparency in percent
	public static IPrimProps.Face newObstFaceProps( Color color, Surface surf, int transparency ) {
		Color c = color != null ? color : surf.getColor();
		// Alpha is 255 for transparency 0 and 127 for 50, by integer division.
		return new IPrimProps.Face(
			new Color( c.getRed(), c.getGreen(), c.getBlue(), 255 * ( 100 - transparency ) / 100 ) );
	}

	// texture mapping coordinates from an origin
	private record TexMapper( Point3d origin ) implements IElemSource {}
}
