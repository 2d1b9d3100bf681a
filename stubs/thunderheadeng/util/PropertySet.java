// Stand-in for the maker's util library: a property set held in a map; unset keys give their default.
package thunderheadeng.util;

import java.util.*;

public class PropertySet implements IPropertySet {
	private final Map<Key<?>,Object> d_map = new HashMap<>();

	public <T> T get( Key<T> key ) { return (T)d_map.getOrDefault( key, key.def ); }

	public <T> void set( Key<T> key, T value ) { d_map.put( key, value ); }
}
