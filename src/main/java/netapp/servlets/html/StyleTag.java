package netapp.servlets.html;

/**
 * A style element holding a style sheet of the given type, such as "text/css".
 */
public class StyleTag extends Tag {

	public StyleTag( String type ) {
		super( "style" );
		setAttribute( "type", type );
	}
}
