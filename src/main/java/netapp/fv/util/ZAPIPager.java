package netapp.fv.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import netapp.servlets.html.AnchorTag;

//TODO

//Should be able to specify up the number of pages to be
//shown to the user. Currently it is hardcoded to MAX_PAGE_VIEW(5).
//Maybe, it shoule be accepted from the user.


public class ZAPIPager extends Pager {
 /**
  * Base of every page link. It must be set before links are built, or hrefs start with "null?".
  */
 String _fullClassName = null;
	public static final String PARAM_PAGE_NUMBER = "pageNumber";
	
	/**
	 * Maximum number of view pages.
	 */
	// TODO
	// This should be able to set dynamically based on users need.
	
	public static final int MAX_PAGE_VIEW = 5;
	private String[] pageParemeterNames;
	private HashMap pageParameterNameValuePairs;

	public void setFullClassName(String fullClassName) {
	    _fullClassName = fullClassName;
	}

	public  String getFullClassName() {
	    return _fullClassName;
	}

	/**
	 * @return Returns the pageParameterNameValuePairs.
	 */
	public HashMap getPageParameterNameValuePairs() {
		return pageParameterNameValuePairs;
	}
	/**
	 * @param pageParameterNameValuePairs The pageParameterNameValuePairs to set.
	 */
	public void setPageParameterNameValuePairs(
			HashMap pageParameterNameValuePairs) {
		this.pageParameterNameValuePairs = pageParameterNameValuePairs;
	}
	
	
	/**
	 * @return Returns the pageParemeterNames.
	 */
	public String[] getPageParemeterNames() {
		return pageParemeterNames;
	}
	/**
	 * @param pageParemeterNames The pageParemeterNames to set.
	 */
	public void setPageParemeterNames(String[] pageParemeterNames) {
		this.pageParemeterNames = pageParemeterNames;
	}
	AnchorTag getShowPageLink(int page) {
	    AnchorTag link = new AnchorTag();
	    String paramsString = getRequestParams(); 
	    link.setHref(_fullClassName+ "?"+paramsString + PARAM_PAGE_NUMBER + "=" + page);
	    link.add(""+ page);
	    return link;
	}
	
	/**
	 * @return the page parameters as "name=value&" pairs
	 */
	private String getRequestParams() {
		
		// pageParemeterNames and the map must be set. A name missing from the map is sent as the
		// text "null". Each pair ends in "&", so pageNumber follows directly. For example, vol ->
		// "a b" on page 3 gives "vol=a+b&pageNumber=3".
		int length = pageParemeterNames.length;
		String paramsString = "";
		for (int i =0;i< length;i++){
				paramsString = paramsString + encodeParam(this.pageParemeterNames[i]) + "=" + encodeParam(String.valueOf(this.pageParameterNameValuePairs.get(this.pageParemeterNames[i]))) + "&" ; 
		}
		
		return paramsString;
	}

	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by the Java platform, so this is not reached in practice.
			throw new IllegalStateException(e.toString());
		}
	}
	
	AnchorTag getPrevLink() {
	    // No lower bound is applied; page 1 yields a link to page 0.
	    int page = this._page - 1;
	    AnchorTag link = new AnchorTag();
	    String paramsString = getRequestParams(); 
	    link.setHref(_fullClassName + "?" + paramsString +PARAM_PAGE_NUMBER + "=" + page);
	    link.add("<b>Previous</b>");
	    link.add(getPrevImage(""));
	    return link;
	}
	AnchorTag getNextLink() {
	    int page = this._page + 1;
	    AnchorTag link = new AnchorTag();
	    String paramsString = getRequestParams(); 
	    link.setHref(_fullClassName +  "?" + paramsString +PARAM_PAGE_NUMBER+ "=" + page);
	    link.add("<b>Next</b>");
	    link.add(getNextImage(""));
	    
	    return link;
	}
	
	String getLongPageTag() {
	    StringBuffer sb = new StringBuffer();
	    int pageCount = getPageCount();

	    for (int p = 1; p <= pageCount; p++) {
		 // Separator before every page but the first.
		 if (p != 1) sb.append("&nbsp;|&nbsp;");
		 if (p == _page) {
		   sb.append("<b>");
		   sb.append( Integer.toString(p));
		   sb.append("</b>");
		 } else {
		     sb.append( getShowPageLink(p).toString());
		 }
	    }
	    return sb.toString();
	}
	
	String getShortPageTag() {
	    StringBuffer sb = new StringBuffer();
	    int pageCount = getPageCount();

	    // we will start and end based on where we are
	    int start = 1;
	    // Default window is pages 1 to 10. Past page 10, with at least 4 pages still after it, the
	    // window is _page-5 to _page+4; for example _page 12 of 30 shows 7 to 16. Nearer the end
	    // it ends at pageCount; for example _page 12 of 14 shows 5 to 14.
	    int end = MAX_PAGE_VIEW * 2;
	    if (_page > MAX_PAGE_VIEW * 2){
		 int more_pages = pageCount - _page;
		 if (more_pages >= MAX_PAGE_VIEW -1) {
		     start = _page - MAX_PAGE_VIEW;
		     end = _page + MAX_PAGE_VIEW -1;
		 } else {
		     // we are at the end
		     end = _page + more_pages;
		     start = end + 1 - MAX_PAGE_VIEW * 2;
		 }
	    }

	    for (int p = start; p <= end; p++) {
		// Only page 1 skips the separator, so a window starting later opens with one.
		if (p != 1) sb.append("&nbsp;|&nbsp;");
		if (p == _page) {
		    sb.append("<b>");
		    sb.append( Integer.toString(p));
		    sb.append("</b>");
		} else {
		    sb.append( getShowPageLink(p).toString());
		}
	    }
	    return sb.toString();
	}



}
