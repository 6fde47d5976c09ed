package netapp.servlets.html;

/**
 * A label element around text or other tags.
 */
public class LabelTag extends Tag {

	public LabelTag() {
		super( "label" );
	}

	public LabelTag( String text ) {
		this();
		add( text );
	}
}
