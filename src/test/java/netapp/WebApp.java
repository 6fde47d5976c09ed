package netapp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

import netapp.util.Filer;

/**
 * Runs the web app as Jetty runs it, on a free port, and requests its pages over HTTP. Each
 * request helper starts from the stand-in filer's data file unless told to keep its state.
 */
public class WebApp {

	static Server _server;

	static synchronized int port() throws Exception {
		if ( _server == null ) {
			_server = new Server( 0 );
			_server.setHandler( new WebAppContext( "src/main/webapp", "/" ) );
			_server.start();
		}
		return ( (ServerConnector) _server.getConnectors()[0] ).getLocalPort();
	}

	/** Starts the stand-in filer afresh. */
	public static void reset() {
		Filer.load();
	}

	public static String get( String path ) throws Exception {
		return request( path, null, null );
	}

	public static String post( String path, String form ) throws Exception {
		return request( path, form, null );
	}

	public static String request( String path, String form, String authorization )
		throws Exception {
		HttpURLConnection c = (HttpURLConnection)
			new URL( "http://localhost:" + port() + path ).openConnection();
		if ( authorization != null ) c.setRequestProperty( "Authorization", authorization );
		if ( form != null ) {
			c.setDoOutput( true );
			OutputStream out = c.getOutputStream();
			out.write( form.getBytes( "UTF-8" ) );
			out.close();
		}
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for ( int n; ( n = in.read( buf ) ) > 0; ) bytes.write( buf, 0, n );
		in.close();
		return bytes.toString( "ISO-8859-1" );
	}
}
