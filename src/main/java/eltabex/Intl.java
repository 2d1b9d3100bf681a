package eltabex;

public class Intl {
	// the program's text lookup; no tables, so the text itself
	public static String intl( String s ) { return s; }
}
