package netapp.servlets.html;

/**
 * The title element; callers add the already escaped title text.
 */
public class TitleTag extends Tag {

	public TitleTag() {
		super( "title" );
	}
}
