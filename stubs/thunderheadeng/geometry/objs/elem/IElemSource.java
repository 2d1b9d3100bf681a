// Stand-in for the maker's geometry library: a source of per-primitive elements (such as UV mapping).
package thunderheadeng.geometry.objs.elem;

public interface IElemSource {}
