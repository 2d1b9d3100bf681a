/*
 * Base for model objects whose faces carry surfaces and colours. The constructor groups the faces
 * into one geometry node, with the default texture mapper under the UV key "uv". It starts with
 * one surface and one null colour for all faces. The setters replace whole arrays and call the
 * domain's changed(), so views repaint and face caches clear; setGeom with notify false skips
 * that.
 */
package eltabex.domain.geom;

import java.awt.Color;
import java.util.Map;
import java.util.function.Predicate;

import javax.vecmath.Point3d;

import eltabex.PyroMod;
import eltabex.domain.boundcond.surf.Surface;

import thunderheadeng.geometry.objs.*;
import thunderheadeng.geometry.objs.elem.Elements;
import thunderheadeng.geometry.objs.node.*;
import thunderheadeng.util.*;

public abstract class ASurfObj implements ISurfObj {
	private final PyroMod d_domain;
	private final Predicate<Surface> d_filter;
	private final Point3d d_texOrigin;

	private IGeomNode d_geom;
	private Surface[] d_surfs;
	private Color[] d_colors = { null }; // no colour: the surface's shows

	protected ASurfObj( PyroMod domain, Predicate<Surface> filter, Point3d texOrigin, Surface surf,
						IFace... faces )
	{
		d_domain = domain;
		d_filter = filter;
		d_texOrigin = texOrigin;
		d_surfs = new Surface[] { surf };

		IPropertySet elems = new PropertySet();
		elems.set( Elements.UV, Map.of( "uv", FDSUtil.getDefaultTexMapper() ) );
		d_geom = GeomNodeUtil.newNode( GeomUtil.group( faces ), elems );
	}

	// the rectangle between min and max, which share one coordinate
	protected static IFace rect( Point3d min, Point3d max ) {
		double[] lo = new double[ 3 ], hi = new double[ 3 ];
		min.get( lo );
		max.get( hi );
		// a is the first axis on which min and max agree, and is taken as 2 when x and y both
		// differ; b and c are the other two axes in cyclic order.
		int a = lo[ 0 ] == hi[ 0 ] ? 0 : lo[ 1 ] == hi[ 1 ] ? 1 : 2, b = ( a + 1 ) % 3, c = ( a + 2 ) % 3;

		double[] p = lo.clone(), q = lo.clone();
		p[ b ] = hi[ b ];
		q[ c ] = hi[ c ];
		// Example: min (2,-3,0) and max (4,-1,0) give a = 2, b = 0, c = 1, p = (4,-3,0), q =
		// (2,-1,0), so the corners run min, p, max, q round the rectangle.
		return new Polygon( min, new Point3d( p ), max, new Point3d( q ) );
	}

	public PyroMod getDomain() { return d_domain; }
	public Predicate<Surface> getSurfFilter() { return d_filter; }
	public Point3d getTextureOrigin() { return d_texOrigin; }
	public int getNumFaces() { return d_geom.getLocalGeom().getFaces().length; }
	public IGeomNode getGeom() { return d_geom; }
	public Color[] getColors() { return d_colors; }
	public Surface[] getSurfaces() { return d_surfs; }

	public void setGeom( IGeomNode node ) { setGeom( node, true ); }

	public void setGeom( IGeomNode node, boolean notify ) {
		d_geom = node;
		if ( notify )
			d_domain.changed();
	}

	public void setColors( Color[] colors ) {
		d_colors = colors;
		d_domain.changed();
	}

	public void setSurfaces( Surface[] surfs ) {
		d_surfs = surfs;
		d_domain.changed();
	}
}
