package netapp.servlets.html;

import netapp.util.UTF8;

/**
 * A link; its href is escaped for the attribute unless the caller asks otherwise.
 */
public class AnchorTag extends Tag {

	public AnchorTag() {
		super( "a" );
	}

	public void setHref( String href ) {
		setHref( href, true );
	}

	/**
	 * With escape false the href is written exactly as given, as a javascript: URL needs.
	 */
	public void setHref( String href, boolean escape ) {
		setAttribute( "href", escape ? UTF8.UnicodetoSGML( href ) : href );
	}
}
