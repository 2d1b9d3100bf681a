// Stand-in for the maker's renderer: a drawn geometry, which may be selected.
package thunderheadeng.scene3d.nativebuffered;

import thunderheadeng.geometry.objs.node.IGeomNode;
import thunderheadeng.scene3d.geom.IPrimProps;

public class GeomDisplay {
	private final IGeomNode d_node;
	private final IPrimProps d_props;
	private boolean d_selected = false;

	public GeomDisplay( IGeomNode node, IPrimProps props ) {
		d_node = node;
		d_props = props;
	}

	public IGeomNode getNode() { return d_node; }
	public IPrimProps getProps() { return d_props; }
	public boolean isSelected() { return d_selected; }
	public void setSelected( boolean selected ) { d_selected = selected; }
}
