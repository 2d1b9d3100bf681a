/*
 * The contract shared by boxes and vents: domain, surface filter, geometry, texture origin and
 * face count, plus the surface and colour arrays, whose setters replace the whole array.
 */
package eltabex.domain.geom;

import java.awt.Color;
import java.util.function.Predicate;

import javax.vecmath.Point3d;

import eltabex.PyroMod;
import eltabex.domain.boundcond.surf.Surface;

import thunderheadeng.geometry.objs.node.IGeomNode;

// Surfaces and colours: one entry for all faces, or one per face.
public interface ISurfObj {
	PyroMod getDomain();
	Predicate<Surface> getSurfFilter();
	IGeomNode getGeom();
	void setGeom( IGeomNode node );
	void setGeom( IGeomNode node, boolean notify );
	Point3d getTextureOrigin();
	int getNumFaces();
	Color[] getColors();
	void setColors( Color[] colors );
	Surface[] getSurfaces();
	void setSurfaces( Surface[] surfs );
}
