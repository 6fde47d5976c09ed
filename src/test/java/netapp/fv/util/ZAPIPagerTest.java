/*
 * Builds a ZAPIPager for class a.B with a volume parameter and ten items a page, then checks the
 * HTML navigation links it produces. Each link carries the parameters, with & written as &#38;,
 * and ends with the page number.
 */
package netapp.fv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

public class ZAPIPagerTest {

	static final String HREF = "<a href=\"a.B?volume=vol0&#38;pageNumber=";

	static String navigation( int items, int page ) {
		ZAPIPager pager = new ZAPIPager();
		pager.setFullClassName( "a.B" );
		pager.setPageParemeterNames( new String[] { "volume" } );
		HashMap values = new HashMap();
		values.put( "volume", "vol0" );
		pager.setPageParameterNameValuePairs( values );
		pager.setItemCount( items );
		pager.setItemsPerPage( 10 );
		pager.setPage( page );
		return pager.getNavigation();
	}

	@Test
	public void manyPagesShowAWindowAroundThePage() {
		// With 300 items at 10 a page there are 30 pages; page 12 shows a bold 12 with links 7 to
		// 16 around it, five back and four ahead, plus Previous to 11 and Next to 13.
		String nav = navigation( 300, 12 );
		assertTrue( nav.startsWith( HREF + "11\"><b>Previous</b>" ) );
		assertTrue( nav.contains( HREF + "7\">7</a>" ) );
		assertFalse( nav.contains( HREF + "6\">" ) );
		assertTrue( nav.contains( "<b>12</b>" ) );
		assertTrue( nav.contains( HREF + "16\">16</a>" ) );
		assertFalse( nav.contains( HREF + "17\">" ) );
		assertTrue( nav.contains( HREF + "13\"><b>Next</b>" ) );
	}

	@Test
	public void fewPagesShowAllWithoutPreviousOnTheFirst() {
		// 45 items make 5 pages, all of them linked; the first page has no Previous, and splitting
		// on Next giving two parts proves it appears exactly once.
		String nav = navigation( 45, 1 );
		assertTrue( nav.startsWith( "<b>1</b>&nbsp;|&nbsp;" + HREF + "2\">2</a>" ) );
		assertTrue( nav.contains( HREF + "5\">5</a>" ) );
		assertFalse( nav.contains( "Previous" ) );
		assertEquals( 2, nav.split( "<b>Next</b>" ).length );
	}
}
