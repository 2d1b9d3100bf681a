/*
 * Converts per-face arrays between the one-entry form, meaning all faces, and the per-face form.
 */
package eltabex.domain;

import java.lang.reflect.Array;
import java.util.*;

public class GeomUtil {
	// a one-entry array expanded to n entries; an n-entry one copied, unless reuse
	public static <T> T[] matchPrimCount( T[] a, Class<T> type, boolean reuse, int n ) {
		if ( reuse && a.length == n )
			return a;

		T[] r = (T[])Array.newInstance( type, n );
		// Example: {X} with n = 6 gives six X; a six-entry array with n = 6 and reuse false gives
		// a fresh copy.
		for ( int i=0; i < n; i++ )
			r[ i ] = a[ a.length == 1 ? 0 : i ];
		return r;
	}

	// one entry when all entries are equal
	public static <T> T[] optimize( T[] a ) {
		for ( T t : a )
			if ( !Objects.equals( t, a[ 0 ] ) )
				return a;
		return Arrays.copyOf( a, 1 );
	}
}
