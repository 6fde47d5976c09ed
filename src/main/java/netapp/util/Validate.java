/*
 * Each check scans the whole string and throws NullPointerException on null; isASCII accepts chars
 * 0 to 127, so é (233) fails.
 */
package netapp.util;

/**
 * Checks on names the user types.
 */
public class Validate {

	public static boolean isASCII( String s ) {
		for ( int i = 0; i < s.length(); i++ ) {
			if ( s.charAt( i ) > 127 ) return false;
		}
		return true;
	}

	public static boolean hasNull( String s ) {
		return ( s.indexOf( '\0' ) != -1 );
	}

	public static boolean hasSlash( String s ) {
		return ( s.indexOf( '/' ) != -1 );
	}
}
