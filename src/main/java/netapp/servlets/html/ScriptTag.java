package netapp.servlets.html;

/**
 * A script element in the given language; it keeps its end tag even when it only has a src.
 */
public class ScriptTag extends Tag {

	public ScriptTag( String language ) {
		super( "script" );
		setAttribute( "language", language );
	}
}
