package netapp.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An element of the filer's API: a named node with attributes, text contents and child
 * elements. Requests are built from these and answers are read from them.
 */
public class NaElement {

	String _name;
	String _contents;
	Hashtable _attrs = new Hashtable();
	Vector _children = new Vector();

	/**
	 * The first argument names the API family ("filer" throughout), the second the element.
	 */
	public NaElement( String family, String name ) {
		_name = name;
	}

	public String name_get() {
		return _name;
	}

	public String contents_get() {
		return _contents;
	}

	public void contents_set( String contents ) {
		_contents = contents;
	}

	/**
	 * The attribute's value, or null when unset.
	 */
	public String attr_get( String name ) {
		return (String) _attrs.get( name );
	}

	public void attr_set( String name, String value ) {
		_attrs.put( name, value );
	}

	public void child_add( NaElement child ) {
		_children.add( child );
	}

	public void child_add_string( String name, String value ) {
		NaElement child = new NaElement( "filer", name );
		child.contents_set( value );
		child_add( child );
	}

	public void child_add_boolean( String name, boolean value ) {
		child_add_string( name, String.valueOf( value ) );
	}

	/**
	 * The first child of that name, or null when there is none.
	 */
	public NaElement child( String name ) {
		Enumeration e = _children.elements();
		while ( e.hasMoreElements() ) {
			NaElement child = (NaElement) e.nextElement();
			if ( child._name.equals( name ) ) return child;
		}
		return null;
	}

	/**
	 * The contents of the named child, or null when there is no such child.
	 */
	public String child_string( String name ) {
		NaElement child = child( name );
		if ( child == null ) return null;
		return child.contents_get();
	}

	public Vector children() {
		return _children;
	}

	/**
	 * The reason a failed result gives.
	 */
	public String results_reason() {
		return attr_get( "reason" );
	}

	/**
	 * The errno a failed result gives.
	 */
	public String results_get_errno() {
		return attr_get( "errno" );
	}
}
