package netapp.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.http.HttpServletRequest;

/**
 * The user a request runs for, taken from its Basic Authorization header and kept as the
 * current user name of the request's thread.
 */
public class Credentials {

	static ThreadLocal _userName = new ThreadLocal();

	public Credentials( HttpServletRequest request ) {
		String user = null;
		String auth = request.getHeader( "Authorization" );
		if ( auth != null && auth.regionMatches( true, 0, "Basic ", 0, 6 ) ) {
			try {
				String pair = new String( Base64.getDecoder().decode( auth.substring( 6 ).trim() ),
					StandardCharsets.ISO_8859_1 );
				int colon = pair.indexOf( ':' );
				user = ( colon == -1 ) ? pair : pair.substring( 0, colon );
			} catch ( IllegalArgumentException e ) {
				// not Base64: no user
			}
		}
		setUserName( user );
	}

	public static String getUserName() {
		return (String) _userName.get();
	}

	public static void setUserName( String userName ) {
		_userName.set( userName );
	}
}
