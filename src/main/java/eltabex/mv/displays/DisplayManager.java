/*
 * Keeps, for each added source, a list holding one display built from the source's current
 * geometry and props. Sources keep insertion order, and getDisplays copies them into a new list on
 * each call, so displays come back in the order their sources were added. updateDisplays ignores
 * sources never added or already removed.
 */
package eltabex.mv.displays;

import java.util.*;

import eltabex.domain.geom.GenericGeomSrc;

import thunderheadeng.scene3d.nativebuffered.GeomDisplay;

// One display per added source, in a live list.
public class DisplayManager {
	private final Map<GenericGeomSrc,List<GeomDisplay>> d_displays = new LinkedHashMap<>();

	public void add( GenericGeomSrc src ) {
		d_displays.put( src, new ArrayList<>() );
		src.setDisplayManager( this );
		updateDisplays( src );
	}

	public void remove( GenericGeomSrc src ) {
		d_displays.remove( src );
		src.setDisplayManager( null );
	}

	public Collection<GeomDisplay> getDisplayObjs( GenericGeomSrc src ) {
		return d_displays.getOrDefault( src, List.of() );
	}

	// a new display, not selected
	public void updateDisplays( GenericGeomSrc src ) {
		List<GeomDisplay> l = d_displays.get( src );
		if ( l != null ) {
			l.clear();
			l.add( new GeomDisplay( src.getGeom(), src.getDisplayProps() ) );
		}
	}

	public List<GeomDisplay> getDisplays() {
		List<GeomDisplay> r = new ArrayList<>();
		d_displays.values().forEach( r::addAll );
		return r;
	}
}
