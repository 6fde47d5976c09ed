/*
 * Requests the AppletServlet page over HTTP through WebApp and checks the applet tag it writes.
 * The tag carries the code and width from the query, a height of 470 and the Basic credentials
 * passed back as the token parameter. A header is included unless popup is set.
 */
package netapp.servlets.tree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import netapp.WebApp;

public class AppletServletTest {

	static final String PAGE = "/servlets/netapp.servlets.tree.AppletServlet?code=C&width=600";
	static final String AUTH = "Basic cm9vdDpwdw==";

	@Test
	public void showsAppletWithTheRequestsTokenUnderHeader() throws Exception {
		String page = WebApp.request( PAGE, null, AUTH );
		assertTrue( page.contains( "class=\"header\"" ) );
		assertTrue( page.contains( "code=\"C\" width=\"600\" height=\"470\"" ) );
		assertTrue( page.contains( "<param name=\"token\" value=\"cm9vdDpwdw==\">" ) );
	}

	@Test
	public void popupHasNoHeader() throws Exception {
		String page = WebApp.request( PAGE + "&popup=1", null, AUTH );
		assertFalse( page.contains( "class=\"header\"" ) );
		assertTrue( page.contains( "code=\"C\"" ) );
	}

	@Test
	public void requestsAtOnceEachGetTheirOwnApplet() throws Exception {
		final Vector wrong = new Vector();
		Thread[] threads = new Thread[4];
		// Four threads each request a different code 100 times at once; any page carrying another
		// code, or any exception, is collected, so the check fails if requests share state.
		for ( int t = 0; t < threads.length; t++ ) {
			final String code = "C" + t;
			threads[t] = new Thread() {
				public void run() {
					for ( int i = 0; i < 100; i++ ) {
						try {
							String page = WebApp.get( PAGE.replaceFirst( "=C", "=" + code ) );
							if ( !page.contains( "code=\"" + code + "\"" ) ) wrong.add( code );
						} catch ( Exception e ) {
							wrong.add( e.toString() );
						}
					}
				}
			};
			threads[t].start();
		}
		for ( int t = 0; t < threads.length; t++ ) threads[t].join();
		assertTrue( wrong.toString(), wrong.isEmpty() );
	}
}
