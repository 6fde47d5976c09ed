package netapp.io;

/**
 * Thrown when a file system operation on a waflFile fails.
 */
public class waflException extends java.io.IOException
{

	/** @param errno the error number the operation returned */
	public waflException(int errno) {
		super("wafl error " + errno);
	}

	/** @param message what failed */
	public waflException(String message) {
		super(message);
	}

}
