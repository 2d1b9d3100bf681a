// Stand-in for the maker's geometry library: a node's elements; UV maps channel names to elements.
package thunderheadeng.geometry.objs.elem;

import java.util.Map;

import thunderheadeng.util.*;

public class Elements {
	public static final IPropertySet.Key<Map<String,IElemSource>> UV = new IPropertySet.Key<>( Map.of() );

	public static IPropertySet getPrimElements( IPropertySet elems, int ix ) {
		Map<String,IElemSource> uv = new ListMap<>( elems.get( UV ) );
		uv.replaceAll( ( k, e ) -> decompress( e, ix, 1, true ).getArray()[ 0 ] );
		return withUV( uv );
	}

	// the elements of count primitives from start; a flattened src itself unless copy
	public static ElementFlattened decompress( IElemSource src, int start, int count, boolean copy ) {
		if ( src instanceof ElementFlattened && !copy )
			return (ElementFlattened)src;

		IElemSource[] a = new IElemSource[ count ];
		for ( int i=0; i < count; i++ )
			a[ i ] = src instanceof ElementFlattened ? ((ElementFlattened)src).getArray()[ start + i ] : src;
		return new ElementFlattened( a );
	}

	public static IPropertySet copyOf( IPropertySet elems ) { return withUV( elems.get( UV ) ); }

	private static IPropertySet withUV( Map<String,IElemSource> uv ) {
		IPropertySet r = new PropertySet();
		r.set( UV, uv );
		return r;
	}
}
