package netapp.servlets.html;

/**
 * A drop-down list of options.
 */
public class SelectTag extends Tag {

	public SelectTag( String name ) {
		super( "select" );
		setAttribute( "name", name );
	}

	/**
	 * Adds an option that shows its value as its text.
	 */
	public void addOption( String value, boolean selected ) {
		OptionTag option = new OptionTag( value, selected );
		option.add( value );
		add( option );
	}
}
