// Stand-in for the maker's util library: a map in insertion order.
package thunderheadeng.util;

import java.util.*;

public class ListMap<K,V> extends LinkedHashMap<K,V> {
	public ListMap( Map<? extends K,? extends V> m ) { super( m ); }
}
