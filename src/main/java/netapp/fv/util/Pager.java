package netapp.fv.util;

import netapp.fv.servlets.FilerViewServlet;
import netapp.servlets.html.AnchorTag;
import netapp.servlets.html.ImageTag;

/**
 * Splits a list of items into pages and renders the navigation between them. Subclasses write
 * the links.
 */
public abstract class Pager {

	public static final String PREV_IMAGE = "arrow_left.gif";

	/** The current page, from 1. */
	protected int _page = 1;
	protected int _itemCount;
	protected int _itemsPerPage = 10;

	public void setPage( int page ) {
		_page = page;
	}

	public void setItemCount( int itemCount ) {
		_itemCount = itemCount;
	}

	public void setItemsPerPage( int itemsPerPage ) {
		_itemsPerPage = itemsPerPage;
	}

	public int getPageCount() {
		return ( _itemCount + _itemsPerPage - 1 ) / _itemsPerPage;
	}

	static ImageTag getArrowImage( String image, String alt ) {
		ImageTag img = new ImageTag( FilerViewServlet.IMAGE_PATH + "/" + image );
		img.setBorder( "0" );
		img.setAlign( "absmiddle" );
		img.setAlt( alt );
		return img;
	}

	public ImageTag getPrevImage( String alt ) {
		return getArrowImage( PREV_IMAGE, alt );
	}

	public ImageTag getNextImage( String alt ) {
		return getArrowImage( FilerViewServlet.RIGHT_ARROW_IMAGE, alt );
	}

	abstract AnchorTag getShowPageLink( int page );
	abstract AnchorTag getPrevLink();
	abstract AnchorTag getNextLink();
	abstract String getLongPageTag();
	abstract String getShortPageTag();

	/**
	 * Previous, the page links (a window of them when there are more pages than it holds), then
	 * Next, as HTML.
	 */
	public String getNavigation() {
		StringBuffer sb = new StringBuffer();
		if ( _page > 1 ) sb.append( getPrevLink().toString() ).append( "&nbsp;" );
		if ( getPageCount() > 2 * ZAPIPager.MAX_PAGE_VIEW ) {
			sb.append( getShortPageTag() );
		} else {
			sb.append( getLongPageTag() );
		}
		if ( _page < getPageCount() ) sb.append( "&nbsp;" ).append( getNextLink().toString() );
		return sb.toString();
	}
}
