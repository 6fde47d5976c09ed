package netapp.fv.servlets;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import netapp.servlets.html.BodyTag;
import netapp.servlets.html.FormTag;
import netapp.servlets.html.InputTag;
import netapp.servlets.html.PreTag;
import netapp.servlets.html.TableColumnTag;
import netapp.servlets.html.TableRowTag;
import netapp.servlets.html.TableTag;
import netapp.servlets.html.Tag;
import netapp.servlets.tree.TreeMenu;
import netapp.servlets.tree.TreeNode;
import netapp.util.Result;
import netapp.util.ResultUnknownException;

/**
 * Base of the right-hand pane's pages: FilerViewServlet's body under a header that holds the
 * page's breadcrumb and its help link.
 */
public class FilerViewRightPaneServlet extends FilerViewServlet {

	/** The menu, read once; null while it could not be read. */
	static TreeMenu _menu;

	static synchronized TreeMenu getMenu() {
		if ( _menu == null ) {
			try {
				_menu = new TreeMenu();
			} catch ( IOException e ) {
				return null;
			}
		}
		return _menu;
	}

	TreeNode getTreeNode() {
		TreeMenu menu = getMenu();
		if ( menu == null ) return null;
		return menu.getNodeByResource( getResource() );
	}

	/**
	 * The menu's breadcrumb for this page, else its title.
	 */
	public String getBreadCrumb() {
		TreeNode node = getTreeNode();
		if ( node == null ) return getTitle();
		return node.getBreadCrumb();
	}

	/**
	 * The menu's help id for this page; null for none.
	 */
	public String getHelp() {
		TreeNode node = getTreeNode();
		if ( node == null ) return null;
		return node.getHelp();
	}

	public BodyTag getBody( HttpServletRequest request,
		HttpServletResponse response ) {

		BodyTag body = super.getBody( request, response );

		TableTag header = new TableTag();
		header.setWidth( "100%" );
		header.setAttribute( "class", "header" );
		TableRowTag row = header.newRow();
		Tag crumb = new Tag( "b" );
		crumb.add( sgml( getBreadCrumb() ) );
		row.newColumn().add( crumb );

		String help = getHelp();
		if ( help != null ) {
			TableColumnTag c = row.newColumn();
			c.setAlign( "right" );
			c.add( getHelpLink( help ) );
		}
		body.add( header );
		return body;
	}

	/**
	 * Shows the result's output, its lines kept, in a green box when it is ok and a red one when
	 * it failed or is unknown.
	 */
	public static void addResult( BodyTag body, Result result ) {
		String color = COLOR_LIGHT_RED;
		try {
			if ( result.isOk() ) color = COLOR_LIGHT_GREEN;
		} catch ( ResultUnknownException e ) {
			// unknown shows as failed
		}
		TableTag box = new TableTag();
		box.setWidth( "100%" );
		TableColumnTag c = box.newRow().newColumn();
		c.setBGColor( color );
		c.add( new PreTag( result.getOutput() ) );
		body.add( box );
	}

	/**
	 * Adds this page's form, called name, which posts back to this page, to the body.
	 */
	public FormTag addForm( BodyTag body, String name ) {
		FormTag form = new FormTag( getResource() );
		form.setName( name );
		body.add( form );
		return form;
	}

	/**
	 * Adds a row with the form's submit button, called name and labelled value.
	 */
	public static void addSubmitRow( TableTag t, String name, String value ) {
		TableRowTag r = t.newRow();
		r.newColumn().add( "&nbsp;" );
		InputTag submit = new InputTag( "submit", name );
		submit.setValue( value );
		r.newColumn().add( submit );
	}
}
