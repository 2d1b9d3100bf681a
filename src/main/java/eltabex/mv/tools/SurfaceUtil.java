/*
 * Moves the drawing colour to a new hue with saturation 0.6 and brightness 0.9; from no colour,
 * the hue becomes 0.618.
 */
package eltabex.mv.tools;

import java.awt.Color;

public class SurfaceUtil {
	// the next hue after the current colour's, a golden-ratio step
	public static void chooseNextSurfaceSpecs( DrawProps props ) {
		Color c = props.get( DrawProps.COLOR );
		float hue = c == null ? 0 : Color.RGBtoHSB( c.getRed(), c.getGreen(), c.getBlue(), null )[ 0 ];
		props.set( DrawProps.COLOR, Color.getHSBColor( hue + 0.618034f, 0.6f, 0.9f ) );
	}
}
