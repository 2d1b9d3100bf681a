package eltabex.mv.displays;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import eltabex.domain.geom.GenericGeomSrc;

import thunderheadeng.scene3d.nativebuffered.GeomDisplay;

// One display per added source; the lists are live, so updates show in what getDisplayObjs gave.
public class DisplayManager {
	private final Map<GenericGeomSrc,List<GeomDisplay>> d_displays = new LinkedHashMap<>();

	public void add( GenericGeomSrc src ) {
		d_displays.put( src, new ArrayList<>( List.of( newDisplay( src ) ) ) );
		src.setDisplayManager( this );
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
		if ( d_displays.containsKey( src ) )
			d_displays.get( src ).set( 0, newDisplay( src ) );
	}

	public List<GeomDisplay> getDisplays() {
		List<GeomDisplay> r = new ArrayList<>();
		d_displays.values().forEach( r::addAll );
		return r;
	}

	private static GeomDisplay newDisplay( GenericGeomSrc src ) {
		return new GeomDisplay( src.getGeom(), src.getDisplayProps() );
	}
}
