/*
 * Dispatches each request by its API name to a branch that reads or changes the Filer state,
 * holding the Filer class lock for the whole call so calls run one at a time. A branch signals
 * failure by throwing, which api turns into the failed status, and a name that no branch knows
 * fails with the general errno.
 */
package netapp.util;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * Stand-in for the filer's API, which this machine lacks: answers the calls these pages make
 * from the stand-in filer's state (Filer). An answer's status is "passed", or "failed" with a
 * reason and an errno; an unknown volume or snapshot fails with the errno that
 * ZapiNotFoundException knows.
 */
public class Zapi {

	static final String ERRNO = "13001";
	static final String OPTIONS_LIST = "-options-list-info";
	static final String SET_OPTION = "-set-option";

	public static NaElement api( String user, NaElement request ) {
		NaElement out = new NaElement( "filer", "results" );
		synchronized ( Filer.class ) {
			try {
				call( request.name_get(), request, out );
				out.attr_set( "status", "passed" );
			} catch ( ZapiNotFoundException e ) {
				fail( out, e.getMessage(), ZapiNotFoundException.OBJECT_NOT_FOUND_ERRNO );
			} catch ( IOException e ) {
				fail( out, e.getMessage(), ERRNO );
			}
		}
		return out;
	}

	static void fail( NaElement out, String reason, String errno ) {
		out.attr_set( "status", "failed" );
		out.attr_set( "reason", reason );
		out.attr_set( "errno", errno );
	}

	static void call( String api, NaElement in, NaElement out )
		throws IOException, ZapiNotFoundException {
		String volume = in.child_string( "volume" );
		String snapshot = in.child_string( "snapshot" );
		if ( api.equals( "volume-list-info" ) ) {
			NaElement volumes = new NaElement( "filer", "volumes" );
			Iterator it = Filer.names( "volume.", ".state" ).iterator();
			while ( it.hasNext() ) {
				String name = (String) it.next();
				NaElement info = new NaElement( "filer", "volume-info" );
				info.child_add_string( "name", name );
				info.child_add_string( "state", Filer.get( "volume." + name + ".state" ) );
				volumes.child_add( info );
			}
			out.child_add( volumes );
		} else if ( api.equals( "volume-get-root-name" ) ) {
			out.child_add_string( "volume", Filer.get( "root" ) );
		} else if ( api.equals( "snapshot-list-info" ) ) {
			listSnapshots( volume, "true".equals( in.child_string( "terse" ) ), out );
		} else if ( api.equals( "snapshot-create" ) ) {
			Filer.checkVolume( volume );
			if ( Filer.get( "snapshot." + volume + "." + snapshot ) != null ) {
				throw new IOException( "Snapshot " + snapshot + " already exists." );
			}
			Filer.set( "snapshot." + volume + "." + snapshot,
				( System.currentTimeMillis() / 1000 ) + " 0 false" );
		} else if ( api.equals( "snapshot-delete" ) ) {
			String[] fields = Filer.snapshot( volume, snapshot );
			if ( fields[2].equals( "true" ) ) {
				throw new IOException( "Snapshot " + snapshot + " is busy"
					+ ( fields.length > 3 ? " (" + fields[3] + ")." : "." ) );
			}
			Filer.remove( "snapshot." + volume + "." + snapshot );
		} else if ( api.equals( "snapshot-get-reserve" ) ) {
			Filer.checkVolume( volume );
			out.child_add_string( "percent-reserved", Filer.get( "volume." + volume + ".reserve" ) );
		} else if ( api.equals( "snapshot-get-schedule" ) ) {
			Filer.checkVolume( volume );
			String[] sched = Filer.get( "volume." + volume + ".schedule" ).split( " " );
			String[] hours = ( sched[2] + "@" ).split( "@", -1 );
			out.child_add_string( "weeks", sched[0] );
			out.child_add_string( "days", sched[1] );
			out.child_add_string( "hours", hours[0] );
			out.child_add_string( "which-hours", hours[1] );
		} else if ( api.equals( "snapshot-reclaimable-info" ) ) {
			long kb = 0;
			Enumeration e = in.child( "snapshots" ).children().elements();
			while ( e.hasMoreElements() ) {
				String name = ( (NaElement) e.nextElement() ).contents_get();
				kb += Long.parseLong( Filer.snapshot( volume, name )[1] );
			}
			out.child_add_string( "reclaimable-size", Long.toString( kb * 1024 ) );
		} else if ( api.endsWith( OPTIONS_LIST ) || api.endsWith( SET_OPTION ) ) {
			String type = api.substring( 0, api.lastIndexOf( api.endsWith( SET_OPTION )
				? SET_OPTION : OPTIONS_LIST ) );
			String prefix = type + "." + in.child_string( type ) + ".option.";
			Iterator it = Filer.names( prefix, "" ).iterator();
			if ( !it.hasNext() ) {
				throw new ZapiNotFoundException( "No " + type + " named "
					+ in.child_string( type ) + "." );
			}
			if ( api.endsWith( SET_OPTION ) ) {
				Filer.set( prefix + in.child_string( "option-name" ),
					in.child_string( "option-value" ) );
				return;
			}
			NaElement options = new NaElement( "filer", "options" );
			while ( it.hasNext() ) {
				String name = (String) it.next();
				NaElement info = new NaElement( "filer", type + "-option-info" );
				info.child_add_string( "name", name );
				info.child_add_string( "value", Filer.get( prefix + name ) );
				options.child_add( info );
			}
			out.child_add( options );
		} else {
			throw new IOException( "Unable to find API: " + api );
		}
	}

	/**
	 * Each snapshot's cumulative total is its own size and that of every newer one.
	 */
	static void listSnapshots( String volume, boolean terse, NaElement out )
		throws ZapiNotFoundException {
		Filer.checkVolume( volume );
		NaElement snapshots = new NaElement( "filer", "snapshots" );
		Iterator it = Filer.names( "snapshot." + volume + ".", "" ).iterator();
		while ( it.hasNext() ) {
			String name = (String) it.next();
			String[] fields = Filer.snapshot( volume, name );
			NaElement info = new NaElement( "filer", "snapshot-info" );
			info.child_add_string( "name", name );
			info.child_add_string( "access-time", fields[0] );
			if ( !terse ) {
				long cumulative = 0;
				Iterator others = Filer.names( "snapshot." + volume + ".", "" ).iterator();
				while ( others.hasNext() ) {
					String[] other = Filer.snapshot( volume, (String) others.next() );
					if ( Long.parseLong( other[0] ) >= Long.parseLong( fields[0] ) ) {
						cumulative += Long.parseLong( other[1] );
					}
				}
				info.child_add_string( "total", fields[1] );
				info.child_add_string( "cumulative-total", Long.toString( cumulative ) );
			}
			info.child_add_string( "dependency", fields.length > 3 ? fields[3] : "" );
			info.child_add_boolean( "busy", fields[2].equals( "true" ) );
			snapshots.child_add( info );
		}
		out.child_add( snapshots );
	}
}
