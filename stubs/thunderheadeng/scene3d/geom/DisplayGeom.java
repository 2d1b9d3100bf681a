// Stand-in for the maker's renderer: a geometry with its display properties.
package thunderheadeng.scene3d.geom;

import thunderheadeng.geometry.objs.node.GeomNodeUtil;
import thunderheadeng.geometry.objs.node.IGeomNode;

public class DisplayGeom {
	public static final DisplayGeom EMPTY = new DisplayGeom( GeomNodeUtil.EMPTY_NODE, new UniformProps( null ) );

	public final IGeomNode node;
	public final IPrimProps props;

	public DisplayGeom( IGeomNode node, IPrimProps props ) {
		this.node = node;
		this.props = props;
	}
}
