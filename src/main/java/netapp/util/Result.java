package netapp.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The outcome of an operation: ok, failed or not yet known, with the text it printed.
 */
public class Result {

	Boolean _ok;
	StringBuffer _output = new StringBuffer();

	public void setOk() {
		_ok = Boolean.TRUE;
	}

	public void setFailed() {
		_ok = Boolean.FALSE;
	}

	/**
	 * Throws ResultUnknownException while neither setOk nor setFailed has been called.
	 */
	public boolean isOk() throws ResultUnknownException {
		if ( _ok == null ) throw new ResultUnknownException();
		return _ok.booleanValue();
	}

	public void append( String text ) {
		_output.append( text );
	}

	public String getOutput() {
		return _output.toString();
	}

	public boolean hasOutput() {
		return ( _output.length() != 0 );
	}

	/**
	 * Takes the other result's output, and its failure.
	 */
	public void merge( Result other ) {
		append( other.getOutput() );
		if ( Boolean.FALSE.equals( other._ok ) ) setFailed();
	}

	public static String getStackTrace( Throwable t ) {
		StringWriter sw = new StringWriter();
		t.printStackTrace( new PrintWriter( sw ) );
		return sw.toString();
	}
}
