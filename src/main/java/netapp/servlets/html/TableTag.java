package netapp.servlets.html;

/**
 * A table built row by row with newRow().
 */
public class TableTag extends Tag {

	public TableTag() {
		super( "table" );
	}

	public void setWidth( String width ) {
		setAttribute( "width", width );
	}

	public void setCellpadding( String padding ) {
		setAttribute( "cellpadding", padding );
	}

	public TableRowTag newRow() {
		TableRowTag row = new TableRowTag();
		add( row );
		return row;
	}
}
