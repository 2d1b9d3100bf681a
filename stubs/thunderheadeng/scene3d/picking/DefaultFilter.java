// Stand-in for the maker's renderer: accepts picks of objects of one class (faces are the only type here).
package thunderheadeng.scene3d.picking;

public class DefaultFilter implements IIsectFilter {
	private final Class<?> d_type;

	public DefaultFilter( Class<?> type, GeomType geomType ) { d_type = type; }

	public boolean accept( IsectInfo info ) { return d_type.isInstance( info.obj ); }
}
