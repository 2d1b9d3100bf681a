// Stand-in for the maker's util library: a set of typed properties.
package thunderheadeng.util;

public interface IPropertySet {
	<T> T get( Key<T> key );
	<T> void set( Key<T> key, T value );

	class Key<T> {
		public final T def;

		public Key( T def ) { this.def = def; }
	}
}
