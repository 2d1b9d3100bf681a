// Stand-in for the maker's geometry library: one element per primitive.
package thunderheadeng.geometry.objs.elem;

public class ElementFlattened implements IElemSource {
	private final IElemSource[] d_array;

	public ElementFlattened( IElemSource[] array ) { d_array = array; }

	public IElemSource[] getArray() { return d_array; }
}
