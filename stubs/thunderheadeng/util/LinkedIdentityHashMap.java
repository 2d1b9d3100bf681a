// Stand-in for the maker's util library: a map with identity keys, in insertion order.
package thunderheadeng.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LinkedIdentityHashMap<K,V> extends AbstractMap<K,V> {
	private final Map<K,Map.Entry<K,V>> d_index = new IdentityHashMap<>();
	private final List<Map.Entry<K,V>> d_entries = new ArrayList<>();

	public V get( Object key ) {
		Map.Entry<K,V> e = d_index.get( key );
		return e == null ? null : e.getValue();
	}

	public V put( K key, V value ) {
		Map.Entry<K,V> e = d_index.get( key );
		if ( e != null )
			return e.setValue( value );

		e = new SimpleEntry<>( key, value );
		d_index.put( key, e );
		d_entries.add( e );
		return null;
	}

	public void clear() {
		d_index.clear();
		d_entries.clear();
	}

	public Set<Map.Entry<K,V>> entrySet() {
		return new AbstractSet<Map.Entry<K,V>>() {
			public Iterator<Map.Entry<K,V>> iterator() { return d_entries.iterator(); }
			public int size() { return d_entries.size(); }
		};
	}
}
