// Stand-in for the maker's geometry library: groups faces into one geometry.
package thunderheadeng.geometry.objs;

public class GeomUtil {
	public static IGeom group( IFace[] faces ) {
		return new IGeom() {
			public IFace[] getFaces() { return faces; }
			public int getNumPrims( int types ) { return faces.length; }
		};
	}
}
