// Stand-in for the maker's geometry library: a geometry whose only primitives are faces.
package thunderheadeng.geometry.objs;

public interface IGeom {
	IFace[] getFaces();
	int getNumPrims( int types );
}
