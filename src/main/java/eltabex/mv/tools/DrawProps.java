/*
 * Keys for what a drawing tool applies: whether a surface is applied and which one, and whether a
 * colour is applied and which one. They are built with true, null, false and null.
 */
package eltabex.mv.tools;

import java.awt.Color;

import eltabex.domain.boundcond.surf.Surface;

import thunderheadeng.util.PropertySet;

// What a drawing tool puts on the objects.
public class DrawProps extends PropertySet {
	public static final Key<Boolean> SPECIFY_SURFACE = new Key<>( true );
	public static final Key<Surface> SURFACE = new Key<>( null );
	public static final Key<Boolean> SPECIFY_COLOR = new Key<>( false );
	public static final Key<Color> COLOR = new Key<>( null );
}
