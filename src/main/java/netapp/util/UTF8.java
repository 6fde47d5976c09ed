package netapp.util;

/**
 * Text conversions for names shown on the pages.
 */
public class UTF8 {

	/**
	 * Writes each character outside printable ASCII, and &amp;, &lt;, &gt; and &quot;, as a
	 * numeric reference (&amp;#NNN;), so a name shows on the page as it was typed. Null stays
	 * null.
	 */
	public static String UnicodetoSGML( String s ) {
		if ( s == null ) return null;
		StringBuffer sb = new StringBuffer( s.length() );
		for ( int i = 0; i < s.length(); ) {
			int ch = s.codePointAt( i );
			i += Character.charCount( ch );
			if ( ch < ' ' || ch > '~' || "&<>\"".indexOf( ch ) != -1 ) {
				sb.append( "&#" ).append( ch ).append( ';' );
			} else {
				sb.append( (char) ch );
			}
		}
		return sb.toString();
	}
}
