/*
 * Requests the snapshot list page over HTTP through WebApp after resetting the filer state, then
 * checks the listing, the views, the space figures and the delete and calculate actions by the
 * HTML they produce. Rows are found by their rename links. Ticked snapshots are posted as
 * selected-item numbers paired with snapshot-name-N fields.
 */
package netapp.fv.volumes.snapshots.manage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import netapp.WebApp;

public class SnapShotListTest {

	static final String PAGE = "/servlets/netapp.fv.volumes.snapshots.manage.SnapShotList";
	static final String ROW = "RenameSnapShot?snapshot-old=";

	@Before
	public void reset() {
		WebApp.reset();
	}

	@Test
	public void listsRootVolumeUnderBreadcrumbWithOnlineVolumesToChoose() throws Exception {
		String page = WebApp.get( PAGE );
		assertTrue( page.contains( "<b>Volumes &gt; Snapshots &gt; Manage</b>" ) );
		// With no volume parameter the page lists the root volume vol0; the rename link carries
		// the volume, with & written as &#38;.
		assertTrue( page.contains( ROW + "hourly.0&#38;volume=vol0\">hourly.0</a>" ) );
		assertTrue( page.contains( ">Dec&nbsp;1" ) );
		assertTrue( page.contains( "snapmirror&nbsp;-&nbsp;Busy" ) );
		assertTrue( page.contains( "<option value=\"vol1\">" ) );
		// vol1 is offered as a choice, and vol2 appears nowhere on the page.
		assertFalse( page.contains( "vol2" ) );

		page = WebApp.get( PAGE + "?volume=vol1" );
		assertTrue( page.contains( ROW + "nightly.0&#38;volume=vol1" ) );
		assertFalse( page.contains( ROW + "hourly.0" ) );
	}

	@Test
	public void viewsNarrowTheList() throws Exception {
		String[] views = { "Hourly", "Nightly", "Weekly" };
		for ( int i = 0; i < views.length; i++ ) {
			String page = WebApp.get( PAGE + "?snapshot=" + views[i] );
			String kind = views[i].toLowerCase();
			assertTrue( page.contains( ROW + kind + ".0" ) );
			assertFalse( page.contains( ROW + "before_upgrade" ) );
		}
		// The free-text view needs both the with string ... choice, with + encoding each space,
		// and search-string; the search term is echoed back in the form.
		String page = WebApp.get( PAGE + "?snapshot=with+string+...&search-string=upg" );
		assertTrue( page.contains( ROW + "before_upgrade" ) );
		assertFalse( page.contains( ROW + "hourly.0" ) );
		assertTrue( page.contains( "value=\"upg\"" ) );
	}

	@Test
	public void spaceUsageAddsUsedAndCumulativeTotal() throws Exception {
		String page = WebApp.get( PAGE + "?View+Disk+Space=on" );
		assertTrue( page.contains( "<th>Used</th><th>Total</th>" ) );
		// Used and Total follow each name in order: hourly.0 uses 1 MB and its Total reads 1.5 MB,
		// so Total accumulates down the list.
		assertTrue( page.matches( "(?s).*>hourly\\.0</a>.*?>1&nbsp;MB<.*?>1\\.5&nbsp;MB<.*" ) );
	}

	@Test
	public void deleteRemovesEachTickedSnapshotOfTheFormsVolume() throws Exception {
		// Viewing vol1 first shows that the posted volume field, not the last volume viewed,
		// decides which snapshots are deleted.
		WebApp.get( PAGE + "?volume=vol1" );
		String page = WebApp.post( PAGE, "volume=vol0&delete=Delete&selected-item=1"
			+ "&selected-item=2&snapshot-name-1=weekly.0&snapshot-name-2=nightly.0" );
		assertTrue( page.contains( "Deleted snapshot weekly.0 on volume vol0." ) );
		assertTrue( page.contains( "Deleted snapshot nightly.0 on volume vol0." ) );
		assertFalse( page.contains( ROW + "weekly.0" ) );
		assertFalse( page.contains( ROW + "nightly.0&#38;volume=vol0" ) );
	}

	@Test
	public void busySnapshotIsKeptWithTheFilersReasonAndTheRestDeleted() throws Exception {
		String page = WebApp.post( PAGE, "volume=vol0&delete=Delete&selected-item=1"
			+ "&selected-item=2&snapshot-name-1=hourly.1&snapshot-name-2=hourly.0" );
		// The busy snapshot's failure shows in the #ffdddd cell with the filer's reason, while the
		// other ticked snapshot is still deleted.
		assertTrue( page.contains( "<td bgcolor=\"#ffdddd\"><pre>Snapshot hourly.1 is busy" ) );
		assertTrue( page.contains( "Deleted snapshot hourly.0" ) );
		assertTrue( page.contains( ROW + "hourly.1" ) );
		assertFalse( page.contains( ROW + "hourly.0" ) );
	}

	@Test
	public void calculateSumsTickedSnapshots() throws Exception {
		WebApp.get( PAGE + "?volume=vol1" );
		// 28 MB is the reclaimable total the page reports for weekly.0 and nightly.0 on vol0;
		// nothing is deleted, so weekly.0 stays listed.
		String page = WebApp.post( PAGE, "volume=vol0&reclaim=Calculate&selected-item=1"
			+ "&selected-item=2&snapshot-name-1=weekly.0&snapshot-name-2=nightly.0" );
		assertTrue( page.contains( "<td bgcolor=\"#ddffdd\"><pre>"
			+ "Reclaimable size of selected snapshots: 28&nbsp;MB" ) );
		assertTrue( page.contains( ROW + "weekly.0" ) );
	}

	@Test
	public void actionsWithNoneTickedSaySo() throws Exception {
		String[] actions = { "delete=Delete", "reclaim=Calculate" };
		for ( int i = 0; i < actions.length; i++ ) {
			String page = WebApp.post( PAGE, "volume=vol0&" + actions[i] );
			assertTrue( page.contains( "<td bgcolor=\"#ffdddd\"><pre>No entries selected." ) );
		}
	}
}
