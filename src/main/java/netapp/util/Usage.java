package netapp.util;

import java.util.Hashtable;

/**
 * Counts each use of a servlet or applet by name.
 */
public class Usage {

	static Hashtable _counts = new Hashtable();

	public static void recordServlet( String name ) {
		record( "servlet:" + name );
	}

	public static void recordApplet( String name ) {
		record( "applet:" + name );
	}

	static synchronized void record( String key ) {
		Integer count = (Integer) _counts.get( key );
		_counts.put( key, new Integer( count == null ? 1 : count.intValue() + 1 ) );
	}
}
