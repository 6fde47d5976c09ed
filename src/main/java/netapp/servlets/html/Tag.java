package netapp.servlets.html;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An HTML element with attributes in the order set and children rendered in order. Strings and
 * attribute values are written as given, without escaping.
 */
public class Tag {

	/** Elements written without an end tag. */
	static final String VOID_TAGS = " input img link param ";

	private String _name;
	private Vector _attributes = new Vector(); // of String[] { name, value }
	private Vector _children = new Vector();

	public Tag( String name ) {
		_name = name;
	}

	/**
	 * Setting an attribute again replaces its value in place.
	 */
	public void setAttribute( String name, String value ) {
		for ( Enumeration e = _attributes.elements(); e.hasMoreElements(); ) {
			String[] a = (String[]) e.nextElement();
			if ( a[0].equals( name ) ) {
				a[1] = value;
				return;
			}
		}
		_attributes.addElement( new String[] { name, value } );
	}

	public void add( String text ) {
		_children.addElement( text );
	}

	public void add( Tag tag ) {
		_children.addElement( tag );
	}

	public String toString() {
		StringBuffer sb = new StringBuffer( "<" + _name );
		for ( Enumeration e = _attributes.elements(); e.hasMoreElements(); ) {
			String[] a = (String[]) e.nextElement();
			sb.append( " " + a[0] + "=\"" + a[1] + "\"" );
		}
		sb.append( ">" );
		if ( VOID_TAGS.indexOf( " " + _name + " " ) != -1 ) return sb.toString();
		for ( Enumeration e = _children.elements(); e.hasMoreElements(); ) {
			sb.append( e.nextElement() );
		}
		sb.append( "</" + _name + ">" );
		return sb.toString();
	}
}
