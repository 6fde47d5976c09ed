package netapp.util;

/**
 * Thrown by Result.isOk while the result is neither ok nor failed.
 */
public class ResultUnknownException extends Exception {
}
