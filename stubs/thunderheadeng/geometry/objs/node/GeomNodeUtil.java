// Stand-in for the maker's geometry library: leaf nodes (no children here), changed by copying.
package thunderheadeng.geometry.objs.node;

import java.util.*;
import java.util.function.BiFunction;

import thunderheadeng.geometry.objs.*;
import thunderheadeng.geometry.objs.elem.*;
import thunderheadeng.util.*;

public class GeomNodeUtil {
	public static final IGeomNode EMPTY_NODE = newNode( GeomUtil.group( new IFace[ 0 ] ), new PropertySet() );

	public static IGeomNode newNode( IGeom geom, IPropertySet elems ) {
		return new IGeomNode() {
			public List<IGeomNode> getChildren() { return List.of(); }
			public IGeom getLocalGeom() { return geom; }
			public IPropertySet getLocalElements() { return elems; }
			public IGeomNode flatten() { return this; }
			public IGeomNode applyLocalElements( IPropertySet e ) { return newNode( geom, e ); }

			// every UV channel takes gen for all primitives
			public IGeomNode initUVElements( IElemSource gen ) {
				Map<String,IElemSource> uv = new ListMap<>( elems.get( Elements.UV ) );
				uv.replaceAll( ( k, e ) -> gen );
				return withUV( uv );
			}

			// the channel flattened, each element replaced by f( index, element )
			public IGeomNode applyUVElements( String channel, BiFunction<Integer,IElemSource,IElemSource> f ) {
				Map<String,IElemSource> uv = new ListMap<>( elems.get( Elements.UV ) );
				IElemSource[] a = Elements.decompress( uv.get( channel ), 0, geom.getNumPrims( 7 ), true ).getArray();
				for ( int i=0; i < a.length; i++ )
					a[ i ] = f.apply( i, a[ i ] );
				uv.put( channel, new ElementFlattened( a ) );
				return withUV( uv );
			}

			private IGeomNode withUV( Map<String,IElemSource> uv ) {
				IPropertySet e = Elements.copyOf( elems );
				e.set( Elements.UV, uv );
				return newNode( geom, e );
			}
		};
	}
}
