/*
 * Caches the options of one named storage object in a table keyed by option name, loaded by a Zapi
 * call named by the API type plus "-options-list-info". The constructor loads the table at once,
 * so construction throws IOException when the list call reports failure. setOption sends a
 * "-set-option" call and reloads the table afterwards when checking is on, while getOption reads
 * the table and reloads only when asked. Every call sends the storage name under the tag type and
 * runs as Credentials.getUserName().
 */
package netapp.fv.util;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import netapp.util.Credentials;
import netapp.util.NaElement;
import netapp.util.Zapi;

public class StorageOptions {

	private static final String OPTIONS_LIST_API = "-options-list-info";
	private static final String OPTIONS = "options";
	private static final String SET_OPTION_API =  "-set-option";
	private static final String OPTION_NAME = "option-name";
	private static final String OPTION_VALUE = "option-value";
	
	Hashtable _storageOptions;
	String _storageName;
	String _apiType;
	String _tagType;
	
	public StorageOptions( String storageName, String apiType, String tagType ) throws IOException {
		_storageName = storageName;
		_apiType = apiType;
		_tagType = tagType;
		_storageOptions = new Hashtable( 32 );
		refresh();
	}
	
	public StorageOptions( String storageName, String apiType ) throws IOException {
		// The API type doubles as the tag, e.g. ("vol0", "volume") calls
		// "volume-options-list-info" with a <volume>vol0</volume> child.
		this( storageName, apiType, apiType );
	}
	
	private void checkOption( boolean checkExists, String optionName )
		throws IOException {

		// When checking is on, the name must already be in the table from the last refresh.
		if( checkExists && ! _storageOptions.containsKey( optionName ) )
			throw new IOException( "Invalid storage option: " + optionName );
	}
	
	private void refresh() throws IOException {

		// Entries are put without clearing the table first, so an option that no longer appears in
		// a new list keeps its earlier value.
		String zapi = _apiType + OPTIONS_LIST_API;

		NaElement request = new NaElement( "filer", zapi);
		request.child_add_string( _tagType, _storageName );
		NaElement response = Zapi.api(Credentials.getUserName(), request);
		
		if ( response.attr_get( "status" ).equals( "failed" ) )
			throw new IOException( "Failure listing options  on " + _tagType
			+ " '" + _storageName + "': " + response.results_reason() );
			
		Enumeration ecs = response.child(OPTIONS).children().elements();
	
		while (ecs.hasMoreElements()) {
			NaElement er = (NaElement) ecs.nextElement();
			String optName = er.child_string("name"); 
			String optValue = er.child_string("value");
			_storageOptions.put(optName,optValue);
		}
	}
	
	public String getOption( String optionName ) {
	
		// Returns null for a name that is not in the table.
		return (String) _storageOptions.get( optionName );
	}
	
	public String getOption( String optionName, boolean refresh ) {
	
		if ( refresh ) {
			// If the reload fails, this returns "" rather than the cached value, which tells it
			// apart from the null of an unknown name.
			try { refresh(); } catch( IOException e ) { return ""; }
		}
		return getOption( optionName );
	}

	public void setOption( String optionName, boolean value )
		throws IOException {
		
		// A boolean becomes "on" or "off", and the name is always checked against the table.
		String bool = "off";
		if( value ) bool = "on";
		
		setOption( optionName, bool, true );
	}
	
	public void setOption( String optionName, String value )
		throws IOException {

        // We check the option here by default
        //
		setOption( optionName, value, true );
	}

	public void setOption( String optionName, String value,
		boolean checkOption ) throws IOException {

        checkOption( checkOption, optionName );

		String zapi = _apiType + SET_OPTION_API;

		NaElement request = new NaElement( "filer", zapi);
		request.child_add_string( _tagType, _storageName );
		request.child_add_string( OPTION_NAME, optionName );
		request.child_add_string( OPTION_VALUE, value );
		NaElement response = Zapi.api(Credentials.getUserName(), request);
		
		if ( response.attr_get( "status" ).equals( "failed" ) )
			throw new IOException( "Failure setting option " + optionName
				+ " on " + _apiType + " '" + _storageName + "': "
				+ response.results_reason() );
		
		// Without checking, the table is not reloaded, so getOption keeps the old value until the
		// next refresh.
		if ( checkOption )
			refresh();
	}
	
	public String toString() {
		return _storageOptions.toString();
	}
	
}
