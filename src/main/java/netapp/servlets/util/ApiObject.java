package netapp.servlets.util;

/**
 * Helpers for the applets that call the filer's API on the user's behalf.
 */
public class ApiObject {

	/**
	 * The credentials of a Basic Authorization header, which an applet passes back to
	 * authenticate; "" when there are none.
	 */
	public static String getToken( String authorization ) {
		if ( authorization == null
			|| !authorization.regionMatches( true, 0, "Basic ", 0, 6 ) ) {
			return "";
		}
		return authorization.substring( 6 ).trim();
	}
}
