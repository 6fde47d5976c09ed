package netapp.fv.servlets;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import netapp.servlets.html.HtmlTag;
import netapp.servlets.html.Tag;

/**
 * The task frame that loadTaskFrames opens: TaskFrame?page=P shows the page P, a servlet's
 * class name, in a frameset of one frame.
 */
public class TaskFrame extends FilerViewServlet {

	public static final String PARAM_PAGE = "page";

	public void service( HttpServletRequest request,
		HttpServletResponse response )
		throws ServletException, IOException {

		response.setContentType( contentType() );

		Tag frame = new Tag( "frame" );
		frame.setAttribute( "name", "task" );
		frame.setAttribute( "src", SERVLET_PATH + "/"
			+ sgml( getParameter( request, PARAM_PAGE, "" ) ) );
		Tag frameset = new Tag( "frameset" );
		frameset.setAttribute( "rows", "100%" );
		frameset.add( frame );

		HtmlTag html = new HtmlTag();
		html.add( getHead( request, response ) );
		html.add( frameset );
		print( response, html.toString() );
		recordUsage();
	}
}
