/*
 * Checks that GFiler.isAgFiler answers false when called with no setup.
 */
package netapp.fv.util;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class GFilerTest {

	@Test
	public void licenceCheckRefuses() {
		assertFalse( GFiler.isAgFiler() );
	}
}
