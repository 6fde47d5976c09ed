/*
 * Exercises StorageOptions against the filer state that Filer holds in memory, reloading that
 * state before each test so that an option changed in one test does not carry into the next. The
 * tests read and set an option on vol0, then check the IOException messages for an unknown option
 * and for an unknown volume.
 */
package netapp.fv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

import netapp.util.Filer;

public class StorageOptionsTest {

	@Before
	public void reset() {
		Filer.load();
	}

	@Test
	public void setOptionChangesItOnTheFiler() throws Exception {
		StorageOptions options = new StorageOptions( "vol0", "volume" );
		assertEquals( "off", options.getOption( "minra" ) );
		options.setOption( "minra", true );
		assertEquals( "on", options.getOption( "minra" ) );
		// A fresh StorageOptions reads on as well, so the change reached the filer state and did
		// not stay only in the first object.
		assertEquals( "on", new StorageOptions( "vol0", "volume" ).getOption( "minra" ) );
	}

	@Test
	public void unknownOptionOrVolumeIsRefused() throws Exception {
		try {
			new StorageOptions( "vol0", "volume" ).setOption( "nosuch", "1" );
			fail();
		} catch ( IOException e ) {
			assertEquals( "Invalid storage option: nosuch", e.getMessage() );
		}
		try {
			// The constructor alone fails for an unknown volume, so the options are listed when
			// the object is built.
			new StorageOptions( "nosuch", "volume" );
			fail();
		} catch ( IOException e ) {
			assertTrue( e.getMessage().startsWith( "Failure listing options  on volume 'nosuch'" ) );
		}
	}
}
