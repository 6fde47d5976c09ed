/*
 * Builds table cells: td by default, or another cell element such as th through the protected
 * constructor; each setter stores one attribute through setAttribute, so setting it again replaces
 * the earlier value.
 */
package netapp.servlets.html;

/**
 * A table data cell.
 */
public class TableColumnTag extends Tag {

	public TableColumnTag() {
		this( "td" );
	}

	protected TableColumnTag( String name ) {
		super( name );
	}

	public void setAlign( String align ) {
		setAttribute( "align", align );
	}

	public void setWidth( String width ) {
		setAttribute( "width", width );
	}

	public void setBGColor( String color ) {
		setAttribute( "bgcolor", color );
	}

	public void setColSpan( int span ) {
		setAttribute( "colspan", Integer.toString( span ) );
	}
}
