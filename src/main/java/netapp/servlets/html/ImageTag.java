/*
 * Builds an img element whose constructor sets src; each setter passes its strings straight to
 * setAttribute, and Pager uses border, align and alt for its arrow images.
 */
package netapp.servlets.html;

/**
 * An img element showing the image at src.
 */
public class ImageTag extends Tag {

	public ImageTag( String src ) {
		super( "img" );
		setAttribute( "src", src );
	}

	public void setSize( String width, String height ) {
		setAttribute( "width", width );
		setAttribute( "height", height );
	}

	public void setBorder( String border ) {
		setAttribute( "border", border );
	}

	public void setAlign( String align ) {
		setAttribute( "align", align );
	}

	public void setAlt( String alt ) {
		setAttribute( "alt", alt );
	}
}
