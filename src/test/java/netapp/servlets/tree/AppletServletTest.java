package netapp.servlets.tree;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
}
