package netapp.util;

import java.util.Vector;

/**
 * Stand-in for the filer's command line, which this machine lacks: runs the snap commands these
 * pages build on the stand-in filer's state (Filer). A command prints nothing when it succeeds,
 * and an error message otherwise.
 */
public class ONTAP {

	public static Result systemGrab( Vector args, Credentials c ) {
		Result result = new Result();
		synchronized ( Filer.class ) {
			String message = run( (String[]) args.toArray( new String[args.size()] ) );
			if ( message == null ) {
				result.setOk();
			} else {
				result.setFailed();
				result.append( message + "\n" );
			}
		}
		return result;
	}

	/**
	 * Runs one command; null when it succeeds, else its error message.
	 */
	static String run( String[] a ) {
		String usage = "usage: snap rename <vol> <old> <new> | snap reserve <vol> <percent>"
			+ " | snap sched <vol> <weeks> <days> <hours>[@<list>]";
		if ( a.length < 3 || !a[0].equals( "snap" ) ) return usage;
		String volume = a[2];
		if ( Filer.get( "volume." + volume + ".state" ) == null ) {
			return "snap " + a[1] + ": No volume named " + volume + ".";
		}
		if ( a[1].equals( "rename" ) && a.length == 5 ) {
			String from = "snapshot." + volume + "." + a[3];
			String to = "snapshot." + volume + "." + a[4];
			if ( Filer.get( from ) == null ) return "snap rename: No such snapshot " + a[3] + ".";
			if ( Filer.get( to ) != null ) {
				return "snap rename: Snapshot " + a[4] + " already exists.";
			}
			Filer.set( to, Filer.get( from ) );
			Filer.remove( from );
		} else if ( a[1].equals( "reserve" ) && a.length == 4 ) {
			if ( !a[3].matches( "[0-9]{1,3}" ) || Integer.parseInt( a[3] ) > 100 ) {
				return "snap reserve: Invalid reserve " + a[3] + ": must be 0 to 100 percent.";
			}
			Filer.set( "volume." + volume + ".reserve", Integer.toString( Integer.parseInt( a[3] ) ) );
		} else if ( a[1].equals( "sched" ) && a.length == 6 ) {
			if ( !a[3].matches( "[0-9]+" ) || !a[4].matches( "[0-9]+" )
				|| !a[5].matches( "[0-9]+(@[0-9]+(,[0-9]+)*)?" ) ) {
				return "snap sched: Invalid schedule " + a[3] + " " + a[4] + " " + a[5] + ".";
			}
			Filer.set( "volume." + volume + ".schedule", a[3] + " " + a[4] + " " + a[5] );
		} else {
			return usage;
		}
		return null;
	}

	public static void syslog( int level, String message ) {
		System.err.println( "syslog[" + level + "]: " + message );
	}
}
