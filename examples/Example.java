import java.util.HashMap;

import netapp.fv.util.GFiler;
import netapp.fv.util.StorageOptions;
import netapp.fv.util.ZAPIPager;
import netapp.fv.volumes.snapshots.SnapShot;
import netapp.io.waflException;
import netapp.io.waflFile;

/**
 * The library calls that other pages make: a file through waflFile, vol0's options, a pager's
 * navigation, the gFiler licence check and the snapshot limit. Run from the project's root:
 * java -agentpath:target/libwafl.so -cp target/classes examples/Example.java FILE
 */
public class Example {

	public static void main( String[] args ) throws Exception {
		waflFile file = new waflFile( args[0], true );
		try {
			System.out.println( "type " + file.type() + ", permissions "
				+ Integer.toOctalString( file.perm() ) + ", size " + file.size()
				+ ", DOS attributes 0x" + Integer.toHexString( file.getDosAttributes() ) );
		} catch ( waflException e ) {
			System.out.println( args[0] + ": " + e );
		}

		System.out.println( "vol0 options: " + new StorageOptions( "vol0", "volume" ) );

		ZAPIPager pager = new ZAPIPager();
		pager.setFullClassName( "netapp.fv.volumes.snapshots.manage.SnapShotList" );
		pager.setPageParemeterNames( new String[] { "volume" } );
		HashMap values = new HashMap();
		values.put( "volume", "vol0" );
		pager.setPageParameterNameValuePairs( values );
		pager.setItemCount( 300 );
		pager.setItemsPerPage( 10 );
		pager.setPage( 12 );
		System.out.println( "pager: " + pager.getNavigation() );

		System.out.println( "isAgFiler: " + GFiler.isAgFiler() );
		System.out.println( "getMaxSnapShots: " + SnapShot.getMaxSnapShots() );
	}
}
