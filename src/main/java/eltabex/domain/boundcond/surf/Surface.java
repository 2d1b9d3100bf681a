/*
 * A named boundary surface with a fixed display colour and an enabled flag that can be switched
 * after construction.
 */
package eltabex.domain.boundcond.surf;

import java.awt.Color;

public class Surface {
	private final String d_name;
	private final Color d_color;
	private boolean d_enabled = true;

	public Surface( String name, Color color ) {
		d_name = name;
		d_color = color;
	}

	public String getName() { return d_name; }
	public Color getColor() { return d_color; }
	public boolean isEnabled() { return d_enabled; }
	public void setEnabled( boolean enabled ) { d_enabled = enabled; }
}
