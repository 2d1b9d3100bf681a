// Stand-in for the maker's geometry library: a geometry node with its elements.
package thunderheadeng.geometry.objs.node;

import java.util.List;
import java.util.function.BiFunction;

import thunderheadeng.geometry.objs.IGeom;
import thunderheadeng.geometry.objs.elem.IElemSource;
import thunderheadeng.util.IPropertySet;

public interface IGeomNode {
	List<IGeomNode> getChildren();
	IGeom getLocalGeom();
	IPropertySet getLocalElements();
	IGeomNode flatten();
	IGeomNode initUVElements( IElemSource gen );
	IGeomNode applyLocalElements( IPropertySet elems );
	IGeomNode applyUVElements( String channel, BiFunction<Integer,IElemSource,IElemSource> f );
}
