package eltabex.mv;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.IntFunction;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.PyroMod;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.FDSUtil;
import eltabex.domain.geom.ISurfObj;
import eltabex.mv.displays.DisplayManager;

import thunderheadeng.geometry.objs.IFace;
import thunderheadeng.geometry.objs.node.IGeomNode;
import thunderheadeng.scene3d.nativebuffered.GeomDisplay;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.scene3d.picking.IsectInfo;

// The model seen from a fixed isometric view: U is screen right, V screen down, D into the screen.
public class ModelView extends JPanel {
	private static final Vector3d U = unit( 1, 1, 0 ), V = unit( 1, -1, -2 ), D = unit( -1, 1, -1 );
	private static final double SCALE = 40; // pixels a unit

	private final PyroMod d_domain;
	private final DisplayManager d_mgr;
	private String d_status = "";

	public ModelView( PyroMod domain, DisplayManager mgr ) {
		super( null );
		d_domain = domain;
		d_mgr = mgr;
		setFocusable( true );
		setBackground( Color.WHITE );
		domain.addUpdateListener( this::repaint );
	}

	private static Vector3d unit( double x, double y, double z ) {
		Vector3d v = new Vector3d( x, y, z );
		v.normalize();
		return v;
	}

	public void setStatus( String status ) {
		d_status = status;
		repaint();
	}

	public Point toScreen( Point3d p ) {
		Vector3d v = new Vector3d( p );
		return new Point( (int)Math.round( getWidth() / 2 + SCALE * U.dot( v ) ),
						  (int)Math.round( getHeight() / 2 + SCALE * V.dot( v ) ) );
	}

	//////
	// picking: the ray through the pixel along D, nearest accepted face hit

	public List<IsectInfo> pick( int x, int y, IIsectFilter filter ) {
		Point3d o = new Point3d();
		o.scaleAdd( ( x - getWidth() / 2 ) / SCALE, U, o );
		o.scaleAdd( ( y - getHeight() / 2 ) / SCALE, V, o );
		o.scaleAdd( -1000, D, o );

		IsectInfo best = null;
		double bestT = Double.MAX_VALUE;
		for ( ISurfObj obj : d_domain.getObjects() ) {
			for ( IFace f : obj.getGeom().flatten().getLocalGeom().getFaces() ) {
				Vector3d w = new Vector3d();
				w.sub( f.getVertices()[ 0 ], o );
				double t = f.getNormal().dot( w ) / f.getNormal().dot( D );

				Point3d hit = new Point3d();
				hit.scaleAdd( t, D, o );
				IsectInfo info = new IsectInfo( obj, hit );
				if ( t > 0 && t < bestT && f.classify( hit, 1e-06 ).positive && filter.accept( info ) ) {
					best = info;
					bestT = t;
				}
			}
		}
		return best == null ? List.of() : List.of( best );
	}

	//////
	// drawing: faces far to near, then the displays, then the status

	private record Fill( IFace face, Color color ) {}

	protected void paintComponent( Graphics g0 ) {
		super.paintComponent( g0 );
		Graphics2D g = (Graphics2D)g0;
		g.setStroke( new BasicStroke( 2 ) );

		List<Fill> fills = new ArrayList<>();
		for ( ISurfObj obj : d_domain.getObjects() ) {
			Color[] c = obj.getColors();
			Surface[] s = obj.getSurfaces();
			addFills( fills, obj.getGeom(), i -> FDSUtil.newObstFaceProps(
				c[ c.length == 1 ? 0 : i ], s[ s.length == 1 ? 0 : i ], 0 ).color );
		}
		draw( g, fills, Color.DARK_GRAY );

		for ( GeomDisplay d : d_mgr.getDisplays() )
			draw( g, addFills( new ArrayList<>(), d.getNode(), i -> d.getProps().getFace( i ).color ),
				  d.isSelected() ? Color.ORANGE : Color.DARK_GRAY );

		g.setColor( Color.BLACK );
		g.drawString( d_status, 8, getHeight() - 8 );
	}

	private static List<Fill> addFills( List<Fill> fills, IGeomNode node, IntFunction<Color> color ) {
		IFace[] faces = node.flatten().getLocalGeom().getFaces();
		for ( int i=0; i < faces.length; i++ )
			fills.add( new Fill( faces[ i ], color.apply( i ) ) );
		return fills;
	}

	private void draw( Graphics2D g, List<Fill> fills, Color edge ) {
		fills.sort( Comparator.comparingDouble( f -> -depth( f.face() ) ) );
		for ( Fill f : fills ) {
			java.awt.Polygon p = new java.awt.Polygon();
			for ( Point3d v : f.face().getVertices() ) {
				Point s = toScreen( v );
				p.addPoint( s.x, s.y );
			}
			g.setColor( f.color() );
			g.fillPolygon( p );
			g.setColor( edge );
			g.drawPolygon( p );
		}
	}

	private static double depth( IFace f ) {
		double d = 0;
		for ( Point3d v : f.getVertices() )
			d += D.dot( new Vector3d( v ) );
		return d / f.getVertices().length;
	}
}
