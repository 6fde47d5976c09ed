package netapp.servlets.html;

import netapp.util.UTF8;

/**
 * An input element (text box, checkbox, button, hidden field) of the given type and name.
 */
public class InputTag extends Tag {

	public InputTag( String type, String name ) {
		super( "input" );
		setAttribute( "type", type );
		setAttribute( "name", name );
	}

	public void setValue( String value ) {
		setValue( value, false );
	}

	/**
	 * With escape true the value is escaped for the attribute, as user text needs.
	 */
	public void setValue( String value, boolean escape ) {
		setAttribute( "value", escape ? UTF8.UnicodetoSGML( value ) : value );
	}

	public void setSize( int size ) {
		setAttribute( "size", Integer.toString( size ) );
	}

	public void setId( String id ) {
		setAttribute( "id", id );
	}

	public void setDisabled( boolean disabled ) {
		if ( disabled ) setAttribute( "disabled", "disabled" );
	}

	public void setChecked( boolean checked ) {
		if ( checked ) setAttribute( "checked", "checked" );
	}

	/**
	 * The button submits only when the user answers OK to message, which is JavaScript string
	 * text.
	 */
	public void setConfirm( String message ) {
		setAttribute( "onclick", "return confirm('" + message + "');" );
	}
}
