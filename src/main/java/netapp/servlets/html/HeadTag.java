package netapp.servlets.html;

/**
 * The head element of a page.
 */
public class HeadTag extends Tag {

	public HeadTag() {
		super( "head" );
	}
}
