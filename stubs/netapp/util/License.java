package netapp.util;

import java.io.IOException;

/**
 * Stand-in for the filer's licence check, which this machine lacks. It always refuses.
 */
public class License {

	public static boolean hasGFilerLicense() throws IOException {
		return false;
	}
}
