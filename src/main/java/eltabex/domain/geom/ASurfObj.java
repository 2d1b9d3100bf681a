package eltabex.domain.geom;

import java.awt.Color;
import java.util.Map;
import java.util.function.Predicate;

import javax.vecmath.Point3d;

import eltabex.PyroMod;
import eltabex.domain.boundcond.surf.Surface;

import thunderheadeng.geometry.objs.GeomUtil;
import thunderheadeng.geometry.objs.IFace;
import thunderheadeng.geometry.objs.Polygon;
import thunderheadeng.geometry.objs.elem.Elements;
import thunderheadeng.geometry.objs.node.GeomNodeUtil;
import thunderheadeng.geometry.objs.node.IGeomNode;
import thunderheadeng.util.IPropertySet;
import thunderheadeng.util.PropertySet;

public abstract class ASurfObj implements ISurfObj {
	private final PyroMod d_domain;
	private final Predicate<Surface> d_filter;
	private final Point3d d_texOrigin;
	private final int d_numFaces;

	private IGeomNode d_geom;
	private Surface[] d_surfs;
	private Color[] d_colors = { null }; // no colour: the surface's shows

	protected ASurfObj( PyroMod domain, Predicate<Surface> filter, Point3d texOrigin, Surface surf,
						IFace... faces )
	{
		d_domain = domain;
		d_filter = filter;
		d_texOrigin = texOrigin;
		d_numFaces = faces.length;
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
		int a = lo[ 0 ] == hi[ 0 ] ? 0 : lo[ 1 ] == hi[ 1 ] ? 1 : 2, b = ( a + 1 ) % 3, c = ( a + 2 ) % 3;

		Point3d[] v = new Point3d[ 4 ];
		for ( int i=0; i < 4; i++ ) {
			double[] p = lo.clone();
			p[ b ] = i == 1 || i == 2 ? hi[ b ] : lo[ b ];
			p[ c ] = i >= 2 ? hi[ c ] : lo[ c ];
			v[ i ] = new Point3d( p );
		}
		return new Polygon( v );
	}

	public PyroMod getDomain() { return d_domain; }
	public Predicate<Surface> getSurfFilter() { return d_filter; }
	public Point3d getTextureOrigin() { return d_texOrigin; }
	public int getNumFaces() { return d_numFaces; }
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
