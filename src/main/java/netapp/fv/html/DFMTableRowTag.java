package netapp.fv.html;

import netapp.servlets.html.TableHeaderTag;
import netapp.servlets.html.TableRowTag;

/**
 * The header row of a DFMTableTag, built cell by cell with th().
 */
public class DFMTableRowTag extends TableRowTag {

	public TableHeaderTag th() {
		TableHeaderTag th = new TableHeaderTag();
		add( th );
		return th;
	}
}
