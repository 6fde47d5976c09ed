package netapp.servlets.admin;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the administration servlets: parameter access, HTML escaping and page output.
 */
public class BasicServlet extends HttpServlet {

	/**
	 * The parameter's first value, or null when the request lacks it.
	 */
	public static String getParameter( HttpServletRequest request, String name ) {
		return request.getParameter( name );
	}

	/**
	 * The parameter's first value, or defaultValue when the request lacks it.
	 */
	public static String getParameter( HttpServletRequest request, String name,
		String defaultValue ) {
		String value = request.getParameter( name );
		if ( value == null ) return defaultValue;
		return value;
	}

	/**
	 * Escapes &amp;, &lt;, &gt; and &quot; so the text shows as typed in HTML.
	 */
	public static String sgml( String text ) {
		if ( text == null ) return null;
		StringBuffer sb = new StringBuffer( text.length() );
		for ( int i = 0; i < text.length(); i++ ) {
			char ch = text.charAt( i );
			switch ( ch ) {
				case '&': sb.append( "&amp;" ); break;
				case '<': sb.append( "&lt;" ); break;
				case '>': sb.append( "&gt;" ); break;
				case '"': sb.append( "&quot;" ); break;
				default: sb.append( ch );
			}
		}
		return sb.toString();
	}

	/**
	 * Writes the page text as the response.
	 */
	public void print( HttpServletResponse response, String page )
		throws IOException {
		PrintWriter out = response.getWriter();
		out.print( page );
		out.flush();
	}
}
