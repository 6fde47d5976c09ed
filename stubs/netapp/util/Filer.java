package netapp.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Stand-in for the filer, which this machine lacks: its state in memory, read from the data
 * file stubs/filer.properties (or the file the system property filer.data names), which says
 * what each key holds. Zapi, ONTAP and Registry answer from it.
 */
public class Filer {

	static Properties _state;

	/**
	 * Reads the starting state again, dropping every change.
	 */
	public static synchronized void load() {
		Properties state = new Properties();
		try {
			InputStream in = new FileInputStream(
				System.getProperty( "filer.data", "stubs/filer.properties" ) );
			try {
				state.load( in );
			} finally {
				in.close();
			}
		} catch ( IOException e ) {
			throw new IllegalStateException( "stand-in filer: " + e );
		}
		_state = state;
	}

	static synchronized Properties state() {
		if ( _state == null ) load();
		return _state;
	}

	static String get( String key ) {
		return state().getProperty( key );
	}

	static void set( String key, String value ) {
		state().setProperty( key, value );
	}

	static void remove( String key ) {
		state().remove( key );
	}

	/**
	 * The names that follow prefix in the keys that start with it, in order.
	 */
	static TreeSet names( String prefix, String suffix ) {
		TreeSet names = new TreeSet();
		Enumeration e = state().propertyNames();
		while ( e.hasMoreElements() ) {
			String key = (String) e.nextElement();
			if ( key.startsWith( prefix ) && key.endsWith( suffix )
				&& key.length() > prefix.length() + suffix.length() ) {
				names.add( key.substring( prefix.length(), key.length() - suffix.length() ) );
			}
		}
		return names;
	}

	/**
	 * Throws ZapiNotFoundException when the filer has no such volume.
	 */
	static void checkVolume( String volume ) throws ZapiNotFoundException {
		if ( volume == null || get( "volume." + volume + ".state" ) == null ) {
			throw new ZapiNotFoundException( "No volume named " + volume + "." );
		}
	}

	/**
	 * The snapshot's fields: access time, size in KB, busy and, if any, the dependency. Throws
	 * ZapiNotFoundException when the volume has no such snapshot.
	 */
	static String[] snapshot( String volume, String name ) throws ZapiNotFoundException {
		checkVolume( volume );
		String value = get( "snapshot." + volume + "." + name );
		if ( value == null ) {
			throw new ZapiNotFoundException( "No snapshot named " + name + " on volume "
				+ volume + "." );
		}
		return value.split( " ", 4 );
	}
}
