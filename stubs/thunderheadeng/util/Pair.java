// Stand-in for the maker's util library: two values.
package thunderheadeng.util;

public class Pair<A,B> {
	public final A first;
	public final B second;

	public Pair( A first, B second ) {
		this.first = first;
		this.second = second;
	}
}
