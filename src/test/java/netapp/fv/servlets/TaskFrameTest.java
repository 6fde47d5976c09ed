/*
 * Requests the TaskFrame servlet over HTTP through WebApp and checks that the page parameter
 * becomes the src, under /servlets/, of the frame named task.
 */
package netapp.fv.servlets;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import netapp.WebApp;

public class TaskFrameTest {

	@Test
	public void framesTheNamedPage() throws Exception {
		String page = WebApp.get( "/servlets/netapp.fv.servlets.TaskFrame?page=a.B" );
		assertTrue( page.contains( "<frame name=\"task\" src=\"/servlets/a.B\">" ) );
	}
}
