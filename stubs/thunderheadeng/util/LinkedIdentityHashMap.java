// Stand-in for the maker's util library: a map with identity keys, in insertion order.
package thunderheadeng.util;

import java.util.*;

public class LinkedIdentityHashMap<K,V> extends AbstractMap<K,V> {
	private final List<Map.Entry<K,V>> d_entries = new ArrayList<>();

	public V get( Object key ) {
		for ( Map.Entry<K,V> e : d_entries )
			if ( e.getKey() == key )
				return e.getValue();
		return null;
	}

	public V put( K key, V value ) {
		for ( Map.Entry<K,V> e : d_entries )
			if ( e.getKey() == key )
				return e.setValue( value );
		d_entries.add( new SimpleEntry<>( key, value ) );
		return null;
	}

	public Set<Map.Entry<K,V>> entrySet() {
		return new AbstractSet<Map.Entry<K,V>>() {
			public Iterator<Map.Entry<K,V>> iterator() { return d_entries.iterator(); }
			public int size() { return d_entries.size(); }
		};
	}
}
