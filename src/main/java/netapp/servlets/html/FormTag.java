package netapp.servlets.html;

/**
 * A form that posts to action.
 */
public class FormTag extends Tag {

	public FormTag( String action ) {
		super( "form" );
		setAttribute( "action", action );
		setAttribute( "method", "post" );
	}

	public void setName( String name ) {
		setAttribute( "name", name );
	}

	/**
	 * Adds a hidden input; with escape true the value is escaped for the attribute.
	 */
	public void addHidden( String name, String value, boolean escape ) {
		InputTag input = new InputTag( "hidden", name );
		input.setValue( value, escape );
		add( input );
	}
}
