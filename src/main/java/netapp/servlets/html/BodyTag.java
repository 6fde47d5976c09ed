package netapp.servlets.html;

/**
 * The body element of a page.
 */
public class BodyTag extends Tag {

	public BodyTag() {
		super( "body" );
	}

	public void setBGColor( String color ) {
		setAttribute( "bgcolor", color );
	}
}
