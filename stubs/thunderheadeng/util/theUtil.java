// Stand-in for the maker's util library: small collection helpers.
package thunderheadeng.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class theUtil {
	public static boolean equal( Object a, Object b ) { return Objects.equals( a, b ); }

	public static <T> List<T> filter( Collection<?> c, Class<T> type ) {
		List<T> r = new ArrayList<>();
		for ( Object o : c )
			if ( type.isInstance( o ) )
				r.add( type.cast( o ) );
		return r;
	}

	@SuppressWarnings( "unchecked" )
	public static <T> T[] toArray( Collection<? extends T> c, Class<T> type ) {
		return c.toArray( (T[])Array.newInstance( type, 0 ) );
	}
}
