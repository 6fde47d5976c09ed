package netapp.fv.volumes.snapshots;

import static org.junit.Assert.assertEquals;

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

		File data = new File( "target/no-registry.properties" );
		FileWriter out = new FileWriter( data );
		out.write( "root=vol0\n" );
		out.close();
		System.setProperty( "filer.data", data.getPath() );
		Filer.load();
		assertEquals( 31, SnapShot.getMaxSnapShots() );
	}
}
