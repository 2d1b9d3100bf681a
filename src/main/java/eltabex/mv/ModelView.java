/*
 * Draws every domain object and every display of the display manager as filled polygons in a fixed
 * projection, with the status text at the bottom left. It repaints on each domain change. pick
 * casts a ray from a pixel along the view direction and returns the nearest face hit that the
 * filter accepts. toScreen and pick both put the model origin at the panel's middle, so they agree
 * for any panel size.
 */
package eltabex.mv;

import java.awt.*;
import java.util.*;
import java.util.List;
import java.util.function.IntFunction;

import javax.swing.JPanel;
import javax.vecmath.*;

import eltabex.PyroMod;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.*;
import eltabex.mv.displays.DisplayManager;

import thunderheadeng.geometry.objs.IFace;
import thunderheadeng.geometry.objs.node.IGeomNode;
import thunderheadeng.scene3d.nativebuffered.GeomDisplay;
import thunderheadeng.scene3d.picking.*;

// A fixed isometric view: U is screen right, V screen down, D into the screen.
public class ModelView extends JPanel {
	/**
	 * The three directions are mutually orthogonal, so after normalising they form an orthonormal
	 * frame; a point's screen offset is its U and V components times SCALE.
	 */
	private static final Vector3d U = new Vector3d( 1, 1, 0 ), V = new Vector3d( 1, -1, -2 ), D = new Vector3d( -1, 1, -1 );
	private static final double SCALE = 40; // pixels a unit

	static { U.normalize(); V.normalize(); D.normalize(); }

	private final PyroMod d_domain;
	private final DisplayManager d_mgr;
	private String d_status = "";

	public ModelView( PyroMod domain, DisplayManager mgr ) {
		// There is no layout manager, so child components such as a hover label keep the location
		// and size set on them.
		super( null );
		d_domain = domain;
		d_mgr = mgr;
		setFocusable( true );
		setBackground( Color.WHITE );
		domain.addUpdateListener( this::repaint );
	}

	public void setStatus( String status ) {
		d_status = status;
		repaint();
	}

	public Point toScreen( Point3d p ) {
		Vector3d v = new Vector3d( p );
		// Example on a 640 by 480 panel: (0,0,1) maps to (320, 207), since V·(0,0,1) is -2/√6;
		// height therefore shows upward.
		return new Point( (int)Math.round( getWidth() / 2 + SCALE * U.dot( v ) ),
						  (int)Math.round( getHeight() / 2 + SCALE * V.dot( v ) ) );
	}

	// the ray through the pixel along D: the nearest accepted face hit

	public List<IsectInfo> pick( int x, int y, IIsectFilter filter ) {
		Point3d o = new Point3d();
		o.scaleAdd( ( x - getWidth() / 2 ) / SCALE, U, o );
		o.scaleAdd( ( y - getHeight() / 2 ) / SCALE, V, o );
		// The ray starts 1000 units back against D, so model faces in front of it lie at positive
		// t.
		o.scaleAdd( -1000, D, o );

		IsectInfo best = null;
		double bestT = Double.MAX_VALUE;
		for ( ISurfObj obj : d_domain.getObjects() ) {
			for ( IFace f : obj.getGeom().flatten().getLocalGeom().getFaces() ) {
				Vector3d w = new Vector3d();
				w.sub( f.getVertices()[ 0 ], o );
				// t solves n·(o + tD − v0) = 0 for the face's plane; a face parallel to D gives an
				// infinite or NaN t, which the comparisons below reject.
				double t = f.getNormal().dot( w ) / f.getNormal().dot( D );

				Point3d hit = new Point3d();
				hit.scaleAdd( t, D, o );
				IsectInfo info = new IsectInfo( obj, hit );
				// The IsectInfo is built before the test because the filter judges the hit object
				// and point.
				if ( t > 0 && t < bestT && f.classify( hit, 1e-06 ).positive && filter.accept( info ) ) {
					best = info;
					bestT = t;
				}
			}
		}
		return best == null ? List.of() : List.of( best );
	}

	private record Fill( IFace face, Color color, Color edge ) {}

	protected void paintComponent( Graphics g0 ) {
		super.paintComponent( g0 );
		Graphics2D g = (Graphics2D)g0;
		g.setStroke( new BasicStroke( 2 ) );

		List<Fill> fills = new ArrayList<>();
		for ( ISurfObj obj : d_domain.getObjects() ) {
			Color[] c = obj.getColors();
			Surface[] s = obj.getSurfaces();
			addFills( fills, obj.getGeom(), Color.DARK_GRAY, i -> FDSUtil.newObstFaceProps(
				c[ c.length == 1 ? 0 : i ], s[ s.length == 1 ? 0 : i ], 0 ).color );
		}
		for ( GeomDisplay d : d_mgr.getDisplays() )
			addFills( fills, d.getNode(), d.isSelected() ? Color.ORANGE : Color.DARK_GRAY,
					  i -> d.getProps().getFace( i ).color );

		// far to near; a display after the model's same face
		fills.sort( Comparator.comparingDouble( f -> -depth( f.face() ) ) );
		for ( Fill f : fills ) {
			java.awt.Polygon p = new java.awt.Polygon();
			for ( Point3d v : f.face().getVertices() ) {
				Point s = toScreen( v );
				p.addPoint( s.x, s.y );
			}
			g.setColor( f.color() );
			g.fillPolygon( p );
			g.setColor( f.edge() );
			g.drawPolygon( p );
		}

		g.setColor( Color.BLACK );
		g.drawString( d_status, 8, getHeight() - 8 );
	}

	private static void addFills( List<Fill> fills, IGeomNode node, Color edge, IntFunction<Color> color ) {
		IFace[] faces = node.flatten().getLocalGeom().getFaces();
		for ( int i=0; i < faces.length; i++ )
			fills.add( new Fill( faces[ i ], color.apply( i ), edge ) );
	}

	/**
	 * The mean of the vertices' D components; e.g. the top of the first box, centred at (0,-2,2),
	 * gives -4/√3.
	 */
	private static double depth( IFace f ) {
		double d = 0;
		for ( Point3d v : f.getVertices() )
			d += D.dot( new Vector3d( v ) ) / f.getVertices().length;
		return d;
	}
}
