package netapp.fv.html;

import netapp.servlets.html.TableRowTag;
import netapp.servlets.html.TableTag;

/**
 * A table drawn by the "dfm" style sheet class: one header row from trHeader(), then data rows
 * from tr().
 */
public class DFMTableTag extends TableTag {

	public DFMTableTag() {
		setAttribute( "class", "dfm" );
	}

	public DFMTableRowTag trHeader() {
		DFMTableRowTag row = new DFMTableRowTag();
		add( row );
		return row;
	}

	public TableRowTag tr() {
		return newRow();
	}
}
