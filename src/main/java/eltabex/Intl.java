/*
 * Returns every text key unchanged, so the key itself is shown.
 */
package eltabex;

public class Intl {
	// the program's text lookup, without tables
	public static String intl( String s ) { return s; }
}
