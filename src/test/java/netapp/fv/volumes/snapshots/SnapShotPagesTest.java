/*
 * Drives the snapshot create, rename and configure pages over HTTP through WebApp, resetting the
 * filer state before each test so that every test starts from the data file. Each test posts a
 * form and checks the message on the returned page. It then reads the list or configure page again
 * to confirm that the filer state changed, or did not change, as expected.
 */
package netapp.fv.volumes.snapshots;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import netapp.WebApp;

public class SnapShotPagesTest {

	static final String PAGES = "/servlets/netapp.fv.volumes.snapshots.";
	static final String LIST = PAGES + "manage.SnapShotList";
	/**
	 * The start of each row's rename link; its presence on the list page marks that snapshot as
	 * listed.
	 */
	static final String ROW = "RenameSnapShot?snapshot-old=";

	@Before
	public void reset() {
		WebApp.reset();
	}

	@Test
	public void addCreatesSnapshotOrSaysWhyNot() throws Exception {
		String add = PAGES + "manage.CreateSnapShot";
		assertTrue( WebApp.get( add ).contains( "<option value=\"vol0\" selected" ) );
		String page = WebApp.post( add, "volume=vol0&snapshot-name=mine&add=Add" );
		assertTrue( page.contains( "Created snapshot mine on volume vol0." ) );
		assertTrue( WebApp.get( LIST ).contains( ROW + "mine" ) );
		page = WebApp.post( add, "volume=vol0&snapshot-name=&add=Add" );
		assertTrue( page.contains( "snapshot name cannot be blank" ) );
		page = WebApp.post( add, "volume=vol0&snapshot-name=a%2Fb&add=Add" );
		assertTrue( page.contains( "may not contain '/'" ) );
		// This matches any listed snapshot whose name starts with a, so it also proves that
		// neither a nor a/b was created.
		assertFalse( WebApp.get( LIST ).contains( ROW + "a" ) );
	}

	@Test
	public void renameRenamesOrShowsTheFilersMessage() throws Exception {
		String rename = PAGES + "manage.RenameSnapShot";
		assertTrue( WebApp.get( rename + "?snapshot-old=hourly.1&volume=vol0" )
			.contains( ">hourly.1<" ) );
		String page = WebApp.post( rename,
			"snapshot-old=hourly.1&volume=vol0&snapshot-new=kept.1&rename=Rename" );
		assertTrue( page.contains( ">kept.1<" ) );
		String list = WebApp.get( LIST );
		assertTrue( list.contains( ROW + "kept.1" ) );
		assertFalse( list.contains( ROW + "hourly.1" ) );
		// Renaming onto an existing name fails with the filer's message, and kept.1 stays in the
		// list.
		page = WebApp.post( rename,
			"snapshot-old=kept.1&volume=vol0&snapshot-new=hourly.0&rename=Rename" );
		assertTrue( page.contains( "Snapshot hourly.0 already exists." ) );
		assertTrue( WebApp.get( LIST ).contains( ROW + "kept.1" ) );
	}

	@Test
	public void configureShowsAndAppliesReserveAndSchedule() throws Exception {
		String configure = PAGES + "configure.Configure";
		String page = WebApp.get( configure + "?volume=vol0" );
		assertTrue( page.contains( "name=\"reserve\" value=\"20\"" ) );
		assertTrue( page.contains( "name=\"weekly\" value=\"0\"" ) );
		assertTrue( page.contains( "name=\"daily\" value=\"2\"" ) );
		assertTrue( page.contains( "name=\"hourly\" value=\"6\"" ) );
		assertTrue( page.contains( "name=\"hours\" value=\"8,12,16,20\"" ) );
		// The hours list is sent URL-encoded, with %2C for each comma, and reads back as
		// 8,12,16,20.
		WebApp.post( configure, "volume=vol0&reserve=25&weekly=1&daily=2&hourly=6"
			+ "&hours=8%2C12%2C16%2C20&apply=Apply" );
		page = WebApp.get( configure + "?volume=vol0" );
		assertTrue( page.contains( "name=\"reserve\" value=\"25\"" ) );
		assertTrue( page.contains( "name=\"weekly\" value=\"1\"" ) );
		assertTrue( page.contains( "name=\"hours\" value=\"8,12,16,20\"" ) );
		// An unknown volume gives an error on the page in place of the form.
		page = WebApp.get( configure + "?volume=nosuch" );
		assertTrue( page.contains( "Could not retrieve snapshot reserve information"
			+ " for volume: nosuch" ) );
	}
}
