// Stand-in for the maker's util library: small collection helpers.
package thunderheadeng.util;

import java.lang.reflect.Array;
import java.util.*;

public class theUtil {
	public static boolean equal( Object a, Object b ) { return Objects.equals( a, b ); }

	public static <T> List<T> filter( Collection<?> c, Class<T> type ) {
		return c.stream().filter( type::isInstance ).map( type::cast ).toList();
	}

	public static <T> T[] toArray( Collection<? extends T> c, Class<T> type ) {
		return c.toArray( (T[])Array.newInstance( type, 0 ) );
	}
}
