// Stand-in for the maker's geometry library: leaf nodes (no children here), changed by copying.
package thunderheadeng.geometry.objs.node;

import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import thunderheadeng.geometry.objs.GeomUtil;
import thunderheadeng.geometry.objs.IFace;
import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.elem.ElementFlattened;
import thunderheadeng.geometry.objs.elem.Elements;
import thunderheadeng.geometry.objs.elem.IElemSource;
import thunderheadeng.util.IPropertySet;
import thunderheadeng.util.ListMap;
import thunderheadeng.util.PropertySet;

public class GeomNodeUtil {
	public static final IGeomNode EMPTY_NODE = newNode( GeomUtil.group( new IFace[ 0 ] ), new PropertySet() );

	public static IGeomNode newNode( IGeom geom, IPropertySet elems ) { return new Node( geom, elems ); }

	private static class Node implements IGeomNode {
		private final IGeom d_geom;
		private final IPropertySet d_elems;

		Node( IGeom geom, IPropertySet elems ) {
			d_geom = geom;
			d_elems = elems;
		}

		public List<IGeomNode> getChildren() { return List.of(); }
		public IGeom getLocalGeom() { return d_geom; }
		public IPropertySet getLocalElements() { return d_elems; }
		public IGeomNode flatten() { return this; }

		// every UV channel takes gen for all primitives
		public IGeomNode initUVElements( IElemSource gen ) {
			Map<String,IElemSource> uv = new ListMap<>( d_elems.get( Elements.UV ) );
			uv.replaceAll( ( k, e ) -> gen );
			return withUV( uv );
		}

		public IGeomNode applyLocalElements( IPropertySet elems ) { return new Node( d_geom, elems ); }

		// the channel flattened, each primitive's element replaced by f( index, element )
		public IGeomNode applyUVElements( String channel, BiFunction<Integer,IElemSource,IElemSource> f ) {
			IElemSource[] a = Elements.decompress(
				d_elems.get( Elements.UV ).get( channel ), 0, d_geom.getNumPrims( 7 ), true ).getArray();
			for ( int i=0; i < a.length; i++ )
				a[ i ] = f.apply( i, a[ i ] );

			Map<String,IElemSource> uv = new ListMap<>( d_elems.get( Elements.UV ) );
			uv.put( channel, new ElementFlattened( a ) );
			return withUV( uv );
		}

		private IGeomNode withUV( Map<String,IElemSource> uv ) {
			IPropertySet elems = Elements.copyOf( d_elems );
			elems.set( Elements.UV, uv );
			return new Node( d_geom, elems );
		}
	}
}
