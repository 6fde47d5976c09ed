/*
 * Checks SnapShot's class-level behaviour against the filer state, restoring the default data file
 * after each test by clearing filer.data and reloading.
 */
package netapp.fv.volumes.snapshots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;

import netapp.util.Filer;

public class SnapShotTest {

	@After
	public void reset() {
		System.clearProperty( "filer.data" );
		Filer.load();
	}

	@Test
	public void maxSnapShotsIsTheRegistrysElse31() throws Exception {
		Filer.load();
		assertEquals( 255, SnapShot.getMaxSnapShots() );

		// A data file holding only a root volume and no registry keys makes getMaxSnapShots fall
		// back to 31, against 255 from the default data.
		File data = new File( "target/no-registry.properties" );
		FileWriter out = new FileWriter( data );
		out.write( "root=vol0\n" );
		out.close();
		System.setProperty( "filer.data", data.getPath() );
		Filer.load();
		assertEquals( 31, SnapShot.getMaxSnapShots() );
	}

	@Test
	public void refreshWithoutForceLoadsAnotherVolumesSnapShots() throws Exception {
		SnapShot.refresh( true, true, "vol0" );
		SnapShot.refresh( true, "vol1" );
		assertTrue( SnapShot.getSnapShots().toString().startsWith( "[(vol1,nightly.0," ) );
	}
}
