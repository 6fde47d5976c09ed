package netapp.servlets.html;

/**
 * A table header cell; it takes the same settings as a data cell.
 */
public class TableHeaderTag extends TableColumnTag {

	public TableHeaderTag() {
		super( "th" );
	}
}
