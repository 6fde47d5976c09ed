package netapp.util;

/**
 * An API call named an object, such as a volume, that the filer does not have.
 */
public class ZapiNotFoundException extends Exception {

	/**
	 * The errno the filer answers for an object that does not exist.
	 */
	public static final String OBJECT_NOT_FOUND_ERRNO = "13040";

	public ZapiNotFoundException( String message ) {
		super( message );
	}

	public static boolean isNotFoundErrno( String errno ) {
		return OBJECT_NOT_FOUND_ERRNO.equals( errno );
	}
}
