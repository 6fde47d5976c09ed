package netapp.servlets.html;

/**
 * A pre element for preformatted text.
 */
public class PreTag extends Tag {

	public PreTag() {
		super( "pre" );
	}

	public PreTag( String text ) {
		this();
		add( text );
	}
}
