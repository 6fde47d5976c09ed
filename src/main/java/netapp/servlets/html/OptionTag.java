package netapp.servlets.html;

/**
 * One option of a select; callers add its text.
 */
public class OptionTag extends Tag {

	public OptionTag( String value, boolean selected ) {
		super( "option" );
		setAttribute( "value", value );
		if ( selected ) setAttribute( "selected", "selected" );
	}
}
