/*
 * Memoises each object's flattened faces and element set, keyed by identity, and drops every entry
 * on each domain update, so the next lookup flattens the current geometry. A setGeom with notify
 * false doesn't reach the domain, so a cached entry keeps the earlier faces until another change.
 */
package eltabex.mv.tools;

import java.util.*;

import eltabex.PyroMod;
import eltabex.domain.geom.ISurfObj;

import thunderheadeng.geometry.objs.IFace;
import thunderheadeng.geometry.objs.node.IGeomNode;
import thunderheadeng.util.IPropertySet;

// Flattened faces per object; cleared on domain updates.
public class FaceCache {
	private final Map<ISurfObj,Faces> d_faces = new IdentityHashMap<>();

	public FaceCache( PyroMod domain ) { domain.addUpdateListener( this::clear ); }

	public Faces getFaces( ISurfObj obj ) {
		return d_faces.computeIfAbsent( obj, ( o ) -> new Faces( o.getGeom().flatten() ) );
	}

	public void clear() { d_faces.clear(); }

	public static class Faces {
		public final IFace[] faces;
		public final IPropertySet elems;

		Faces( IGeomNode flat ) {
			faces = flat.getLocalGeom().getFaces();
			elems = flat.getLocalElements();
		}
	}
}
