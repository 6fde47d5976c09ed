package netapp.servlets.html;

/**
 * A table row built cell by cell with newColumn().
 */
public class TableRowTag extends Tag {

	public TableRowTag() {
		super( "tr" );
	}

	public TableColumnTag newColumn() {
		TableColumnTag column = new TableColumnTag();
		add( column );
		return column;
	}

	public void setBGColor( String color ) {
		setAttribute( "bgcolor", color );
	}
}
