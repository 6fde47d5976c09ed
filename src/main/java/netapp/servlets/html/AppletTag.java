package netapp.servlets.html;

/**
 * An applet element; its parameters are added as ParamTag children.
 */
public class AppletTag extends Tag {

	public AppletTag( String name ) {
		super( "applet" );
		setAttribute( "name", name );
	}

	/**
	 * Lets the applet call the page's JavaScript.
	 */
	public void setMayscript() {
		setAttribute( "mayscript", "mayscript" );
	}

	public void setCodebase( String codebase ) {
		setAttribute( "codebase", codebase );
	}

	public void setArchive( String archive ) {
		setAttribute( "archive", archive );
	}

	public void setCode( String code ) {
		setAttribute( "code", code );
	}

	public void setWidth( String width ) {
		setAttribute( "width", width );
	}

	public void setHeight( String height ) {
		setAttribute( "height", height );
	}
}
