/*
 * Base servlet that builds each page as a tree of HTML tag objects. service sets the content type,
 * asks getHead and then getBody for the two halves, wraps them in an HtmlTag, prints its text and
 * records usage. getHead adds the title from getTitle, the dfm.css stylesheet link, the external
 * help.js script and whatever getScript returns, so a subclass changes a page by overriding
 * getTitle, getScript, getBody or contentType. Static helpers build javascript: URLs and anchors
 * that call the client-side functions setChecked, helpLaunchTopWindow and helpLaunchFieldWindow,
 * and two constants hold JavaScript source for checkbox handling.
 */
package netapp.fv.servlets;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import netapp.servlets.admin.BasicServlet;
import netapp.servlets.html.AnchorTag;
import netapp.servlets.html.BodyTag;
import netapp.servlets.html.HeadTag;
import netapp.servlets.html.HtmlTag;
import netapp.servlets.html.ImageTag;
import netapp.servlets.html.PreTag;
import netapp.servlets.html.ScriptTag;
import netapp.servlets.html.StyleTag;
import netapp.servlets.html.Tag;
import netapp.servlets.html.TitleTag;
import netapp.util.Credentials;
import netapp.util.Result;
import netapp.util.Usage;

public class FilerViewServlet extends BasicServlet {
	
    /**
     * getURL and loadTaskScript join this prefix with a fully qualified class name, e.g.
     * "/servlets/netapp.fv.servlets.TaskFrame".
     */
    public static final String SERVLET_PATH = "/servlets";

    public static final String ADMIN_PATH = "/na_admin";
    /**
     * Resolves to "/na_admin/admin/fvhelp/C".
     */
    public static final String HELP_PATH = ADMIN_PATH + "/admin/fvhelp/C";


    public static final String HTTP_PATH = "/etc/http";


    public static final String STYLE_PATH = ADMIN_PATH + "/styles";
    /**
     * The same template path is used under two roots: getTemplatePath gives
     * "/etc/http/admin/templates/C", while getHelpScript gives
     * "/na_admin/admin/templates/C/help.js".
     */
    public static final String TEMPLATE_PATH = "/admin/templates/C";

    public static final String IMAGE_PATH = ADMIN_PATH + "/images";

    public static final String RIGHT_ARROW_IMAGE = "arrow_right.gif";
    /**
     * Image names are relative to IMAGE_PATH, so this one resolves to
     * "/na_admin/images/dfm/IcnQ.gif".
     */
    public static final String HELP_IMAGE = "dfm/IcnQ.gif";

    public static final String INFO_IMAGE = "info.gif";
    public static final String CHECK_IMAGE_12_WHITE = "check12x12white.gif";
    public static final String CHECK_IMAGE_12_GREEN = "check12x12green.gif";
    public static final String CHECK_IMAGE_16_WHITE = "check16x16white.gif";
    public static final String CHECK_IMAGE_16_GREEN = "check16x16green.gif";


    public static final String COLOR_DARK_BLUE = "#3333cc";
    public static final String COLOR_LIGHT_GREEN = "#ddffdd";
    public static final String COLOR_LIGHT_YELLOW = "#ffffdd";
    public static final String COLOR_LIGHT_BLUE = "#ddddff";
    public static final String COLOR_LIGHT_RED = "#ffdddd";
    public static final String COLOR_RED = "red";
    public static final String COLOR_WHITE = "#ffffff";

    public static final String COLOR_NC_DARK_BLUE = "#101431";

    public static final String COLOR_GRAY_BACKGROUND = "#CECFD6";

    // DFM gradient background colors
    public static final String COLOR_DFM_DARK_GRAY = "#ADAAB5";
    public static final String COLOR_DFM_LIGHT_GRAY = "#E7EBEF";


    /**
     * The &nbsp; entities keep each link label and the separator from wrapping onto two lines.
     */
    static final String SELECT_ALL_TEXT = "Select&nbsp;All";
    static final String UNSELECT_ALL_TEXT = "Unselect&nbsp;All";
    static final String SELECT_SEPARATOR = "&nbsp;-&nbsp;";

    /**
     * In the browser, sets every checkbox in theform whose name starts with prefix to checked; a
     * null or omitted prefix matches every checkbox, because undefined == null in JavaScript.
     * getSetCheckedURL builds the calls to it.
     */
    public static final String SET_CHECKED_SCRIPT =
    	"function setChecked(theform,checked,prefix) {\n" +
    	"  for ( i = 0 ; i < theform.elements.length; i++ ) {\n" +
    	"    // if this element is a checkbox, and it begins\n" +
    	"    // with prefix (if prefix is given), set it to checked\n" +
        "    if ( (theform.elements[i].type == \"checkbox\") &&\n" +
        "         ((prefix == null) || (theform.elements[i].name.indexOf(prefix) == 0)) ) {\n" +
		"      theform.elements[i].checked = checked;\n" +
		"    }\n  }\n}\n";

	/**
	 * Counts the checked checkboxes that match prefix. With none, it alerts errMsg and returns
	 * false so a form submit can be stopped; otherwise, when msg is non-empty, it returns the
	 * user's confirm answer.
	 */
	public static final String CONFIRM_CHECKBOXES_SCRIPT =
		"function confirmCheckboxes(theform,msg,errMsg,prefix) {\n" +
		"  var count = 0;\n" +
    	"  for ( i = 0 ; i < theform.elements.length; i++ ) {\n" +
        "    if ( (theform.elements[i].type == \"checkbox\") &&\n" +
        "         ((prefix == null) || (theform.elements[i].name.indexOf(prefix) == 0)) &&\n" +
		"         theform.elements[i].checked ) {\n" +
		"         count++;\n" +
		"    }\n" +			
		"  }\n" +
		"  if ( count == 0 ) {\n" +
		"    alert( errMsg );\n" +
		"    return false;\n" +
        "  } else if ( msg.length != 0 ) {\n" +
        "    return confirm( msg );\n" +
		"  }\n}\n";

	// for debugging, if we want to dump all parameters,
	// set this to true in a subclass constructor

	protected boolean _parameterDump;

	/**
	 * Writes one "name=value" line per parameter, in the order getParameterNames gives, e.g. a=1
	 * and b=x give "a=1\nb=x\n". getParameter returns only the first value of a parameter that has
	 * several.
	 */
	protected static StringBuffer parameterDump( 
		HttpServletRequest request, boolean sgml ) {

		StringBuffer sb = new StringBuffer();
 		Enumeration eNames = request.getParameterNames();
		while (eNames.hasMoreElements() ) {
			String name = (String) eNames.nextElement();
			String value = request.getParameter( name );
			// Only the value goes through sgml; the name is appended as received.
			if ( sgml )
				value = sgml( value );
			sb.append( name + "=" + value + "\n" );
		}
		return sb;
	}
	
	/**
	 * Defaults to passing values through sgml, as getBody's dump uses it.
	 */
	protected static StringBuffer parameterDump( HttpServletRequest request ) {
		return parameterDump( request, true );
	}
	
	public static boolean isNull( Object object ) {
		return ( object == null );
	}

	/**
	 * Only the length is tested, so a string of spaces is not blank.
	 */
	public static boolean isNullOrBlank( String string ) {
		return ( (string == null) || (string.length() == 0) );
	}

	public String getTemplatePath() {
		return ( HTTP_PATH + TEMPLATE_PATH );
	}

    /**
     * getHead passes this through sgml before putting it in the TITLE tag.
     */
    public String getTitle() {
		return "Default FilerView Title";
	}

	// helper function, to set all checkboxes on or off

	public static String getSetCheckedURL( String prefix, boolean checked,
		String checkboxPrefix ) {
		// prefix is inserted unquoted, as a JavaScript expression, and checkboxPrefix in single
		// quotes, e.g. ("document.f", true, "vol_") gives
		// "javascript:setChecked(document.f,true,'vol_')". A null checkboxPrefix leaves the third
		// argument off.
		String arglist = prefix + "," + checked;
		if ( checkboxPrefix != null ) {
			arglist += ",'" + checkboxPrefix + "'";
		}
		return "javascript:setChecked(" + arglist + ")";
	}

	public static String getSetCheckedURL( String prefix, boolean checked ) {
		return getSetCheckedURL( prefix, checked, null );
	}
	
	// These might be better if they were HTML tags that added
	// themselves a tag to another tag
	
	static Tag getSelectAllFont() {
		// The relative size -1 renders the select links one step smaller than the surrounding
		// text.
		Tag font = new Tag( "font" );
		font.setAttribute( "size", "-1" );
		return font;
	}
	
	static AnchorTag getCheckLink( String prefix, boolean checked,
		String checkboxPrefix ) {
		AnchorTag link = new AnchorTag();
		// prefix is a form name, so "document." is put in front to make it a form reference in the
		// browser.
		link.setHref( getSetCheckedURL( "document." + prefix, checked,
			checkboxPrefix ), false );
		if ( checked ) {
			link.add( SELECT_ALL_TEXT );
		} else {
			link.add( UNSELECT_ALL_TEXT );
		}
		return link;	
	}
	
	/**
	 * Produces a small font element reading "Select All - Unselect All", where each link sets or
	 * clears the matching checkboxes of the named form.
	 */
	public static Tag getSelectAllTag( String prefix, String checkboxPrefix ) {
		Tag font = getSelectAllFont();
		font.add( getCheckLink( prefix, true, checkboxPrefix ) );
		font.add( SELECT_SEPARATOR );
		font.add( getCheckLink( prefix, false, checkboxPrefix ) );
		return font;
	}

	public static Tag getSelectAllTag( String prefix ) {
		return getSelectAllTag( prefix, null );
	}

	public static String helpFunction( String code ) {
		String codeArg = "";
		// A null code gives a call with no argument, "javascript:helpLaunchTopWindow();", while
		// "abc" gives "javascript:helpLaunchTopWindow('abc');".
		if ( code != null ) codeArg = "'" + code + "'";
		return "javascript:helpLaunchTopWindow(" + codeArg + ");";
	}

	public static String helpFunction() {
		return helpFunction( null );
	}

	public static String helpFieldFunction( String code ) {
		String codeArg = "";
		// Same argument handling as helpFunction, but the call is to helpLaunchFieldWindow.
		if ( code != null ) codeArg = "'" + code + "'";
		return "javascript:helpLaunchFieldWindow(" + codeArg + ");";

	}

	public static String helpFieldFunction() {
		return helpFieldFunction( null );
	}

	private ScriptTag getHelpScript() {
		// Resolves to "/na_admin/admin/templates/C/help.js"; the tag has a src and no inline body.
		String src =
			ADMIN_PATH + TEMPLATE_PATH + "/" + "help.js";
		ScriptTag st = new ScriptTag( "javascript" );
		st.setAttribute( "src", src );
		return st;
	}

	/**
	 * getHead appends this after the help.js tag. An override that does not add loadTaskScript
	 * leaves the page without loadTaskFrames.
	 */
	public ScriptTag getScript( HttpServletRequest request, 
		HttpServletResponse response ) {

		ScriptTag script = new ScriptTag( "javascript" );
		script.add( loadTaskScript );
		script.add( "\n" );		
		return script;
	}

	public StyleTag getStyle( HttpServletRequest request, 
		HttpServletResponse response ) {
		// getHead adds the dfm.css link but not this tag.
		StyleTag style = new StyleTag( "text/css" );
		style.add( basicStyle );
		return style;
	}

	public String getResource() {
		// Uses the runtime class, so a subclass reports its own fully qualified name.
		return getClass().getName();
	}

	public String getURL() {
		// For FilerViewServlet itself this gives "/servlets/netapp.fv.servlets.FilerViewServlet".
		return SERVLET_PATH + "/" + getResource();
	}

	public static ImageTag getHelpImage() {
		ImageTag img = new ImageTag(
			IMAGE_PATH + "/" + HELP_IMAGE );
		// The help icon is fixed at 14 by 14 pixels with no border, aligned to the middle of the
		// text line.
		img.setSize( "14", "14" );
		img.setBorder( "0" );
		img.setAlign( "absmiddle" );
		img.setAlt( "Help" );
		return img;
	}

	public static ImageTag getInfoImage() {
		ImageTag img = new ImageTag(
			IMAGE_PATH + "/" + INFO_IMAGE );
		img.setSize( "21", "21" );
		img.setBorder( "0" );
		img.setAlign( "absmiddle" );
		// The alt text says "Success" although the file is info.gif.
		img.setAlt( "Success" );
		return img;
	}

	public static AnchorTag getHelpLink( String id ) {
		// The anchor's href is helpFunction(id), so a null id opens the help window with no topic
		// argument.
		AnchorTag link = new AnchorTag();
		link.setHref( helpFunction( id ) );
		link.add( getHelpImage() );
		return link;
	}

	public static AnchorTag getHelpFieldLink( String id ) {
		// Same as getHelpLink, but it calls the field-level help function.
		AnchorTag link = new AnchorTag();
		link.setHref( helpFieldFunction( id ) );
		link.add( getHelpImage() );
		return link;
	}

	// this is really not general

	public static PreTag getErrorTag( Throwable t, String message ) {

		PreTag pre = new PreTag();
		// With a null or empty message the bold "Error: ..." line is skipped, and only the stack
		// trace text appears.
		if ( !isNullOrBlank( message ) ) {
			Tag b = new Tag( "b" );
			b.add( "Error: " );
			b.add( message );
			pre.add( b );
			pre.add( "\n" );
		}
		pre.add( Result.getStackTrace( t ) );
		return pre;
	}

	public static PreTag getErrorTag( Throwable t ) {
		return getErrorTag( t, null );
	}

	Tag getStyleLink() {
		// Points at "/na_admin/styles/dfm.css".
		Tag link = new Tag( "link" );
		link.setAttribute( "rel", "stylesheet" );
		link.setAttribute( "href", STYLE_PATH + "/dfm.css" );
		link.setAttribute( "type", "text/css" );
		return link;
	}

	public HeadTag getHead( HttpServletRequest request, 
		HttpServletResponse response ) {
		HeadTag head = new HeadTag();
        Tag tag;
        tag = new TitleTag();
        tag.add( sgml( getTitle() ) );
        head.add( tag );
        head.add( getStyleLink() );

		// Order in the head: title, stylesheet, then help.js before the inline page script.
		head.add( "\n" );
		head.add( getHelpScript() );
		head.add( getScript( request, response ) );
		return head;
	}

	public BodyTag getBody( HttpServletRequest request,
		HttpServletResponse response ) {

		// Subclasses get this body, with the thread's user set and the optional dump already in
		// place, and add their content after it.
		BodyTag body = new BodyTag();

		// Makes the request's user the current user of this thread.
		new Credentials( request );
		Credentials.setUserName( Credentials.getUserName() );

		// When _parameterDump is set, a pre block listing the request parameters becomes the
		// body's first child.
		if ( _parameterDump ) {
        	PreTag pre = new PreTag( parameterDump( request ).toString() );
			body.add( pre );
		}
		body.setBGColor( "#FFFFFF" );

		return body;
	}

	/**
	 * service sets this before anything is printed; subclasses override it for other output types.
	 */
	protected String contentType() {
		return "text/html";
	}

	// this is silly, we should know ourself what action we do
	protected void recordUsage() {
		// Records getClass().getName(), so each subclass is counted under its own name.
		Usage.recordServlet( this.getClass().getName() );
	}

    /**
     * The content type is set before anything is printed. Usage is recorded only after the page is
     * printed, so an exception while building the page skips it. Pages keep a request's values in
     * instance fields between getHead and getBody, so one request is served at a time.
     */
    public synchronized void service( HttpServletRequest request, 
		HttpServletResponse response ) 
		throws ServletException, IOException {

		response.setContentType( contentType() );

		// Begin it
		HtmlTag html = new HtmlTag();
		// getHead runs before getBody, so anything getTitle or getScript computes runs before
		// getBody binds the request's user to the thread.
		html.add( getHead( request, response ) );
		html.add( getBody( request, response ) );

		print( response, html.toString() );
		recordUsage();
	}

	/**
	 * loadTaskFrames(page) points the parent's "right" frame at
	 * "/servlets/netapp.fv.servlets.TaskFrame?page=" followed by page.
	 */
	private static final String loadTaskScript =
		"function loadTaskFrames(page) {\n" +
		" parent.right.location = \n" +
		"   \"" + SERVLET_PATH + "/" + TaskFrame.class.getName() + "?page=\"\n" +
		"   + page;\n" +
		"}\n";

	/**
	 * getStyle wraps this in a text/css style tag, setting Arial for the body, tables and
	 * paragraphs.
	 */
	private static final String basicStyle =
	 "    BODY, TABLE, TH, TD, P {\n" +
	 "        font-family: Arial;\n" +
	 "    }\n";
	
}
