package netapp.servlets.html;

/**
 * The html element that encloses a page.
 */
public class HtmlTag extends Tag {

	public HtmlTag() {
		super( "html" );
	}
}
