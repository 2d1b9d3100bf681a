// Stand-in for the maker's renderer: display properties of a geometry (EMPTY: none).
package thunderheadeng.scene3d.geom;

public class DisplayGeom {
	public static final DisplayGeom EMPTY = new DisplayGeom( new UniformProps( null ) );

	public final IPrimProps props;

	public DisplayGeom( IPrimProps props ) { this.props = props; }
}
