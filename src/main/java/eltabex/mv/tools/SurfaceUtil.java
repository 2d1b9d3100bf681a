package eltabex.mv.tools;

import java.awt.Color;

public class SurfaceUtil {
	private static final float GOLDEN_RATIO_STEP = 0.618034f;

	// the next hue after the current colour's, so each activation offers a fresh colour
	public static void chooseNextSurfaceSpecs( DrawProps props ) {
		Color c = props.get( DrawProps.COLOR );
		float hue = c == null ? 0 : Color.RGBtoHSB( c.getRed(), c.getGreen(), c.getBlue(), null )[ 0 ];
		props.set( DrawProps.COLOR, Color.getHSBColor( hue + GOLDEN_RATIO_STEP, 0.6f, 0.9f ) );
	}
}
