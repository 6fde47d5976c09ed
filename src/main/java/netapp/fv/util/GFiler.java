/*
 * Reports whether License.hasGFilerLicense() is true, treating an IOException from that check as
 * false.
 */
package netapp.fv.util;

import java.io.IOException;

import netapp.util.License;

public class GFiler {
	
	public static boolean isAgFiler() {
		try {
		if (License.hasGFilerLicense()) {
		return true;
		}
		return false;
	}
		catch(IOException e){
		return false;
	}
	}
}
