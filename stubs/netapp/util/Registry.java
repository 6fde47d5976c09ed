package netapp.util;

/**
 * Stand-in for the filer's registry, which this machine lacks: the registry.* values of the
 * stand-in filer's state (Filer).
 */
public class Registry {

	/**
	 * The value, or null when the registry lacks it.
	 */
	public static String get( String key ) {
		synchronized ( Filer.class ) {
			return Filer.get( "registry." + key );
		}
	}
}
