package netapp.servlets.tree;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import netapp.fv.servlets.FilerViewRightPaneServlet;
import netapp.fv.servlets.FilerViewServlet;
import netapp.servlets.admin.BasicServlet;
import netapp.servlets.html.AppletTag;
import netapp.servlets.html.BodyTag;
import netapp.servlets.html.HeadTag;
import netapp.servlets.html.ParamTag;
import netapp.servlets.util.ApiObject;
import netapp.util.Usage;

/**
 * This class is the Applet Servlet.  It displays an applet inside the right pane.
 * 
 */
public class AppletServlet extends FilerViewRightPaneServlet
{
    /** Parameter used to specify the width of the applet. */
    public static final String PARAM_WIDTH = "width";
    /** Parameter used to specify the height of the applet. */
    public static final String PARAM_HEIGHT = "height";
    /** Parameter used to specify the code for the applet. */
    public static final String PARAM_CODE = "code";
    /** Parameter used to specify that the page contains a popup applet. */
    public static final String PARAM_POPUP = "popup";

    static final String DEFAULT="AppletServletDefault";
    private String _code;
    private boolean _isPopup=false;

    protected void recordUsage()
    {
	if (_code == null)
	{
	    return;
	}

	Usage.recordApplet(_code.replace('/', '.'));
    }

    TreeNode getTreeNode()
    {
    TreeNode node=null;
    try{
        TreeMenu menu = new TreeMenu();
        node = menu.getNodeByResource(_code);
    }catch(Exception e){}
	return node;    
    }

    
    /**
     * Gets the localized title displayed in the title bar.
     * @return String  Localized title
     */
    public String getTitle()
    {
        try{
        return getTreeNode().getTitle();
        }catch(Exception e){}
    	return DEFAULT;
    }

    /**
     * Gets the localized breadcrumb displayed in the header.
     * @return String  Localized breadcrumb
     */
    public String getBreadCrumb()
    {
        try{
        return getTreeNode().getBreadCrumb();
        }catch(Exception e){}
    	return DEFAULT;
    }
 
    /**
     * Gets the localized page help.
     * @return String  Localized page help
     */
    public String getHelp()
    {
        try{
        return getTreeNode().getHelp();
        }catch(Exception e){}
    	return DEFAULT;
    }

    /**
     * Gets the HTML HEAD object.
     * 
     * @param request
     * @param response
     * @return HeadTag
     */
    public HeadTag getHead(HttpServletRequest request, HttpServletResponse response)
    {
	/*
         * Read the applet class and the popup flag from the request
         */
	_code = BasicServlet.getParameter(request, PARAM_CODE, "");
	_isPopup = !(FilerViewServlet.isNullOrBlank(BasicServlet.getParameter(request, PARAM_POPUP)));
	return super.getHead(request, response);
    }

    /**
     * Gets the BODY tag object.
     * 
     * @param request
     * @param response
     * @return BodyTag
     */
    public BodyTag getBody(HttpServletRequest request, HttpServletResponse response)
    {
        String auth = request.getHeader("Authorization");
        String token = ApiObject.getToken(auth);
	String width = BasicServlet.getParameter(request, PARAM_WIDTH, "520");
	String height = BasicServlet.getParameter(request, PARAM_HEIGHT, "470");
	BodyTag body;
	if (_isPopup)
	{
	    FilerViewServlet console = new FilerViewServlet();
	    body = console.getBody(request, response);
	}
	else
	{
	    body = super.getBody(request, response);
	}
	
	body.setBGColor("#FFFFFF");
	body.setAttribute("topmargin", "0");
	body.setAttribute("leftmargin", "0");
	body.setAttribute("marginwidth", "0");
	body.setAttribute("marginheight", "0");
	body.add("\n");

	AppletTag applet = new AppletTag("fvapplet");
	applet.setMayscript();
	applet.setCodebase("/na_admin/classes");
	applet.setArchive("netapp.zip");
	applet.setCode(_code);
	applet.setWidth(width);
	applet.setHeight(height);

	applet.add(new ParamTag("regularfontsize", "15"));
	applet.add("\n");
	applet.add(new ParamTag("fixedfontsize", "15"));
	applet.add("\n");
	applet.add(new ParamTag("token", token));
	applet.add("\n");
	
	body.add(applet);
	
	body.add("\n");
	
	return body;
    }
}
