/*
 * Holds a geometry node and its display props for a display manager. Once a manager is set,
 * setGeom with notify rebuilds that manager's display from the current node and props.
 */
package eltabex.domain.geom;

import eltabex.mv.displays.DisplayManager;

import thunderheadeng.geometry.objs.node.IGeomNode;
import thunderheadeng.scene3d.geom.IPrimProps;

// A geometry with display props, shown by the display manager it is added to.
public class GenericGeomSrc {
	private IGeomNode d_geom;
	private IPrimProps d_props;
	private DisplayManager d_mgr;

	public GenericGeomSrc( String name, IGeomNode geom, IPrimProps props ) {
		d_geom = geom;
		d_props = props;
	}

	public IGeomNode getGeom() { return d_geom; }
	public IPrimProps getDisplayProps() { return d_props; }
	/**
	 * Changing props alone tells no manager; they show at the next notifying setGeom.
	 */
	public void setDisplayProps( IPrimProps props ) { d_props = props; }
	public void setDisplayManager( DisplayManager mgr ) { d_mgr = mgr; }

	public void setGeom( IGeomNode geom, boolean notify ) {
		d_geom = geom;
		if ( notify && d_mgr != null )
			d_mgr.updateDisplays( this );
	}
}
