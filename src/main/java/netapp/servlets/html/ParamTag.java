package netapp.servlets.html;

/**
 * One named parameter of an applet.
 */
public class ParamTag extends Tag {

	public ParamTag( String name, String value ) {
		super( "param" );
		setAttribute( "name", name );
		setAttribute( "value", value );
	}
}
