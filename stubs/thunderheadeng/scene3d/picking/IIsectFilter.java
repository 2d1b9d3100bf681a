// Stand-in for the maker's renderer: which picks count.
package thunderheadeng.scene3d.picking;

public interface IIsectFilter {
	boolean accept( IsectInfo info );
}
