/*
 * Models one snapshot of a storage volume and wraps the filer calls that list, size, create,
 * delete and rename snapshots, and that read or change a volume's snapshot reserve and schedule.
 * Reads, create and delete send an NaElement request built under "filer" through Zapi.api and
 * check the reply's "status" attribute. Rename and the reserve and schedule updates instead pass a
 * "snap ..." command vector to ONTAP.systemGrab and treat any output as failure.
 * getSnapshotsByVolume turns each listed element into a SnapShot through the NaElement setters,
 * and refresh keeps one static set for the volume it last loaded, which getSnapShots returns. The
 * class is also its own Comparator, ordering by access time and then by name.
 */
package netapp.fv.volumes.snapshots;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;

import netapp.util.Credentials;
import netapp.util.NaElement;
import netapp.util.ONTAP;
import netapp.util.Registry;
import netapp.util.Result;
import netapp.util.UTF8;
import netapp.util.Validate;
import netapp.util.Zapi;
import netapp.util.ZapiNotFoundException;

/**
 * As a Comparator it needs both snapshots to have an access time set, because compare reads
 * _accessTime directly.
 */
public class SnapShot implements Comparator
{
   String        _volume;
   String        _name;
   /**
    * Set only by setDate and null until then; getDate, compare and toString all depend on it.
    */
   Date          _accessTime;
   /**
    * _total and _cumulative are filled only by a non-terse listing and stay 0 after a terse one.
    */
   long          _total;
   long          _cumulative;
   boolean       _isBusy;
   String        _dependency;
   /**
    * Shared by every caller: refresh replaces it as a whole, and it is null before the first
    * successful refresh.
    */
   private static TreeSet _snapshots = null;
   /** The volume that the cached set was loaded for. */
   private static String _snapshotsVolume = null;

   static final String VIEW_ALL_VOLUMES    = "All Volumes";
   static final String VIEW_ALL_SNAPSHOTS  = "All Snapshots";

   static final String SNAPSHOT_LIST_API           = "snapshot-list-info";
   static final String SNAPSHOT_DELETE_API         = "snapshot-delete";
   static final String SNAPSHOT_CREATE_API         = "snapshot-create";
   static final String SNAPSHOT_GET_RESERVE_API    = "snapshot-get-reserve";
   static final String SNAPSHOT_GET_SCHEDULE_API   = "snapshot-get-schedule";
   static final String SNAPSHOT_RECLAIMABLE_API    = "snapshot-reclaimable-info";

   static final String SNAPSHOT_SNAPSHOTS       = "snapshots";
   static final String SNAPSHOT_SNAPSHOT_NAME   = "snapshot-name";
   static final String VOLUME_NAME              = "volume";
   static final String RECLAIMABLE_SIZE         = "reclaimable-size";

   static final String REG_MAX_SNAPSHOTS        = "status.wafl.snapshots.max";
   /**
    * Used when the registry has no usable value for REG_MAX_SNAPSHOTS.
    */
   static final int    DEFAULT_MAX_SNAPSHOTS    = 31;

   public static int getMaxSnapShots ()
   {
      int maxCount = DEFAULT_MAX_SNAPSHOTS;

      try {
          // If the registry lookup or the integer parse throws, the exception is swallowed and the
          // default of 31 is returned.
          maxCount = Integer.parseInt (Registry.get (REG_MAX_SNAPSHOTS));
      } catch (Exception ex) {
      // do nothing
      }

      return (maxCount);
   }

   public String getVolume ()
   {
      return (_volume);
   }

   public void setVolume (String volume)
   {
      _volume = volume;
   }

   public void setVolume (NaElement elem)
   {
      // Each NaElement setter leaves the field unchanged when the element is null, so a missing
      // child in a listing keeps the default value.
      if (elem != null)
      {
         setVolume (elem.contents_get ());
      }
   }

   public String getName ()
   {
      return (_name);
   }

   public void setName (String name)
   {
      _name = name;
   }

   public void setName (NaElement elem)
   {
      if (elem != null)
      {
         setName (elem.contents_get ());
      }
   }

   public long getTotal ()
   {
      return (_total);
   }

   public void setTotal (String total)
   {
      // Long.parseLong throws NumberFormatException on non-numeric text, and this propagates out
      // of the listing that called it.
      _total = Long.parseLong (total);
   }

   public void setTotal (NaElement elem)
   {
      if (elem != null)
      {
         setTotal (elem.contents_get ());
      }
   }

   public long getCumulative ()
   {
      return (_cumulative);
   }

   public void setCumulative (String cumulative)
   {
      _cumulative = Long.parseLong (cumulative);
   }

   public void setCumulative (NaElement elem)
   {
      if (elem != null)
      {
         setCumulative (elem.contents_get ());
      }
   }

   public boolean getIsBusy ()
   {
      return (_isBusy);
   }

   public void setIsBusy (boolean isBusy)
   {
      _isBusy = isBusy;
   }

   public void setIsBusy (NaElement elem)
   {
      if (elem != null)
      {
         // Boolean.valueOf gives true only for "true" in any letter case; any other content,
         // including null, gives false.
         setIsBusy (Boolean.valueOf (elem.contents_get ()).booleanValue ());
      }
   }

   public String getDependency ()
   {
      return (_dependency);
   }

   public void setDependency (String dependency)
   {
      _dependency = dependency;
   }

   public void setDependency (NaElement elem)
   {
      if (elem != null)
      {
         setDependency (elem.contents_get ());
      }
   }

   public String getDate (boolean asNbsp)
   {
      // Uses the JVM's default time zone and prints no year, so an access time of 3 January at
      // 14:05 becomes "Jan 03 14:05" whatever the year.
      String dateString =
         (new SimpleDateFormat ("MMM dd HH:mm", Locale.US)).format (_accessTime);

      if (asNbsp)
      {
         // For HTML output "Jan 03 14:05" becomes "Jan&nbsp;03&nbsp;14:05" so the date stays on
         // one line.
         dateString = spaceToNBSP (dateString);
      }

      return (dateString);
   }

   public String getDate ()
   {
      return (getDate (false));
   }

   public void setDate (String date)
   {
      // The filer value is seconds since the epoch, while Date takes milliseconds; for example
      // "1000000000" becomes 1000000000000 ms.
      long time = Long.parseLong (date);
      _accessTime = new Date (time * 1000);
   }

   public void setDate (NaElement elem)
   {
      if (elem != null)
      {
         setDate (elem.contents_get ());
      }
   }

   /**
    * Asks the filer how much space deleting the listed snapshots together would free, returned as
    * a long. Each list entry must be a String snapshot name or the cast fails; an empty list still
    * sends an empty snapshots element.
    */
   public static long getReclaimableSize (String volume, List snapshots)
         throws IOException
   {
      String sizeValue = "";
      long   size      = 0;
      NaElement input  =
         new NaElement ("filer", SNAPSHOT_RECLAIMABLE_API);
      input.child_add_string (VOLUME_NAME, volume);

      NaElement snapshotNames =
         new NaElement ("filer", SNAPSHOT_SNAPSHOTS);

      for (Iterator i = snapshots.iterator (); i.hasNext ();)
      {
          String snapshot = (String)i.next ();
          snapshotNames.child_add_string (SNAPSHOT_SNAPSHOT_NAME, snapshot);
      }

      input.child_add (snapshotNames);

      NaElement output = Zapi.api (Credentials.getUserName (), input);

      if (!output.attr_get ("status").equals ("passed"))
      {
         ONTAP.syslog (6,
                       "Failure getting the reclaimable information: Error " +
                       output.results_get_errno () + " : " + output.results_reason ());
         // Appending "" turns a null reason into the text "null" rather than a null message.
         throw new IOException (output.results_reason () + "");
      }

      // status == passed
      NaElement reclaimableSize = output.child (RECLAIMABLE_SIZE);

      if (reclaimableSize != null)
      {
         sizeValue = reclaimableSize.contents_get ();
      }

      try
      {
         // A missing reclaimable-size element or empty content counts as zero.
         if ((sizeValue == null) || (sizeValue.equals ("")))
         {
            sizeValue = "0";
         }

         size = Long.parseLong (sizeValue);
      } catch (NumberFormatException ne)
      {
         // A non-numeric size is only printed, and the method then returns 0 as if nothing were
         // reclaimable.
         ne.printStackTrace ();
      }

      return (size);
   }

   public static TreeSet getSnapShots ()
   {
      // Returns the cached set itself, which belongs to whichever volume refresh last loaded, or
      // null if refresh has never succeeded.
      return (_snapshots);
   }

   /**
    * Replaces every space with &nbsp; so the text does not wrap in HTML, e.g. "a b c" becomes
    * "a&nbsp;b&nbsp;c". The loop ends because the replacement contains no space.
    */
   static String spaceToNBSP (String src)
   {
      int pos = -1;

      while ((pos = src.indexOf (" ")) != -1)
      {
         String front = src.substring (0, pos);
         String rear = src.substring (pos + 1, src.length ());
         src = front + "&nbsp;" + rear;
      }

      return (src);
   }

   public Result create ()
   {
      Result result = new Result ();
      result.setOk ();

      try
      {
          // Validation runs first so an invalid name never reaches the filer; the name must be
          // non-null, since only IllegalArgumentException is caught here.
          validateName (getName ());
      } catch (IllegalArgumentException iae)
      {
         result.setFailed ();
         result.append (iae.getMessage ());
         return (result);
      }

      NaElement input = new NaElement ("filer", SNAPSHOT_CREATE_API);
      input.child_add_string ("volume", getVolume ());
      input.child_add_string ("snapshot", getName ());

      NaElement output = Zapi.api (Credentials.getUserName (), input);

      // Create and delete count any status other than "failed" as success, whereas the read calls
      // require "passed".
      if (output.attr_get ("status").equals ("failed"))
      {
         result.setFailed ();
         result.append (output.attr_get ("reason"));
      } else
      {
         // The name goes through UTF8.UnicodetoSGML before it is put into the message.
         result.append ("Created snapshot " + UTF8.UnicodetoSGML (getName ()) +
                        " on volume " + getVolume () + ".");
      }

      // The newline is added on both success and failure, so messages merged from several calls
      // stack one per line.
      result.append ("\n");
      return (result);
   }

   public Result rename (String newName, Credentials c)
   {
      Result result = new Result ();
      result.setOk ();

      try
      {
          validateName (newName);
      } catch (IllegalArgumentException iae)
      {
         result.setFailed ();
         result.append (iae.getMessage ());
         return (result);
      }

      // Builds the command "snap rename <volume> <old name> <new name>", which runs under the
      // given credentials instead of the current user name.
      Vector v = new Vector ();
      v.add ("snap");
      v.add ("rename");
      v.add (getVolume ());
      v.add (getName ());
      v.add (newName);

      result.merge (ONTAP.systemGrab (v, c));

      // The command is taken to print nothing on success, so any merged output is reported as a
      // failure message.
      if (result.hasOutput ())
      {
         result.setFailed ();
      } else
      {
         result.setOk ();
      }

      return (result);
   }

   public Result delete ()
   {
      Result result = new Result ();
      result.setOk ();

      // Unlike create, delete does not validate the name before sending it.
      NaElement input = new NaElement ("filer", SNAPSHOT_DELETE_API);
      input.child_add_string ("volume", getVolume ());
      input.child_add_string ("snapshot", getName ());

      NaElement output = Zapi.api (Credentials.getUserName (), input);

      if (output.attr_get ("status").equals ("failed"))
      {
         result.setFailed ();
         result.append (output.attr_get ("reason"));
      } else
      {
         result.append ("Deleted snapshot " + UTF8.UnicodetoSGML (getName ()) +
                        " on volume " + getVolume () + ".");
      }

      result.append ("\n");
      return (result);
   }

   /**
    * Checks run in order and the first rule broken throws; a whitespace-only name such as "   "
    * counts as blank, and a null name throws NullPointerException from trim.
    */
   public static void validateName (String name)
               throws IllegalArgumentException
   {
      if (name.trim ().length () == 0)
      {
         throw new
              IllegalArgumentException ("snapshot name cannot be blank");
      }

      if (!(Validate.isASCII (name)))
      {
         throw new
              IllegalArgumentException ("snapshot name may not contain non-ASCII" +
                                 " characters");
      }

      if (Validate.hasNull (name))
      {
         throw new
              IllegalArgumentException ("snapshot name may not contain '\0'" +
                                 " character");
      }

      if (Validate.hasSlash (name))
      {
         throw new
              IllegalArgumentException ("snapshot name may not contain '/'" +
                                 " character");
      }
   }

   static public int getSnapshotReserve (String volumeName)
          throws IOException, ZapiNotFoundException
   {
      NaElement input =
          new NaElement ("filer", SNAPSHOT_GET_RESERVE_API);
      input.child_add_string ("volume", volumeName);

      NaElement output = Zapi.api (Credentials.getUserName (), input);

      if (!output.attr_get ("status").equals ("passed"))
      {
          // A not-found errno becomes ZapiNotFoundException so callers can tell a missing volume
          // apart from other failures, which become IOException.
          if (ZapiNotFoundException.isNotFoundErrno (
                                               output.attr_get ("errno")))
          {
             throw new
                 ZapiNotFoundException ("Could not retrieve snapshot " +
                                        "reserve information for volume: " +
                                        volumeName);
          }
          else
          {
              throw new IOException (output.attr_get ("reason"));
          }
      }

      try
      {
         // A missing percent-reserved child or a non-integer value is caught as a generic
         // Exception and rethrown as IOException.
         return (Integer.parseInt (output.child ("percent-reserved").contents_get ()));
      } catch (Exception ex)
      {
         throw new IOException (ex.toString ());
      }
   }

   public int getSnapshotReserve ()
       throws IOException, ZapiNotFoundException
   {
       return (getSnapshotReserve (getVolume ()));
   }

   static public Result updateSnapshotReserve (String volumeName, int percent,
                                         Credentials c) throws IOException
   {
      Result result = new Result ();
      result.setOk ();

      // Builds "snap reserve <volume> <percent>", for example "snap reserve vol0 20", with success
      // judged by empty output as in rename.
      Vector v = new Vector ();
      v.add ("snap");
      v.add ("reserve");
      v.add (volumeName);
      v.add (Integer.toString (percent));
      result.merge (ONTAP.systemGrab (v, c));

      if (result.hasOutput ())
      {
         result.setFailed ();
      }
      else
      {
         result.setOk ();
      }

      return (result);
   }

   public Result updateSnapshotReserve (int percent, Credentials c)
         throws IOException
   {
       return (updateSnapshotReserve (getVolume (), percent, c));
   }

   static public SnapShotSchedule getSnapshotSchedule (String volumeName)
          throws IOException, ZapiNotFoundException
   {
       NaElement input =
          new NaElement ("filer", SNAPSHOT_GET_SCHEDULE_API);
       input.child_add_string ("volume", volumeName);

       NaElement output = Zapi.api (Credentials.getUserName (), input);

       if (!output.attr_get ("status").equals ("passed"))
       {
           if (ZapiNotFoundException.isNotFoundErrno (
                                                 output.attr_get ("errno")))
           {
               throw new
                   ZapiNotFoundException ("Could not retrieve snapshot " +
                                          "schedule information for volume: " +
                                          volumeName);
           }
           else
           {
               throw new IOException (output.attr_get ("reason"));
           }
       }

       // The schedule holds the hourly, daily and weekly counts plus the which-hours text.
       SnapShotSchedule schedule = new SnapShotSchedule ();

       // get the values
       try
       {
          // A missing child or bad number in any of the four fields aborts the whole read with
          // IOException, so a partly filled schedule is never returned.
          String content = output.child ("hours").contents_get();
          schedule.setHourlyCount (Integer.parseInt (content));
          
          content = output.child ("days").contents_get();
          schedule.setDailyCount (Integer.parseInt (content));
          
          content = output.child ("weeks").contents_get();
          schedule.setWeeklyCount (Integer.parseInt (content));
          
          content = output.child ("which-hours").contents_get();
          schedule.setHourlySchedule (content);
       }
       catch (Exception ex)
       {
           throw new IOException (ex.toString ());
       }

       return (schedule);
   }

   public SnapShotSchedule getSnapshotSchedule ()
       throws IOException, ZapiNotFoundException
   {
       return (getSnapshotSchedule (getVolume ()));
   }

   static public Result updateSnapshotSchedule (String volumeName, 
                                          SnapShotSchedule schedule,
                                          Credentials c) throws IOException
   {
      Result result = new Result ();
      result.setOk ();

      // The command takes counts in the order weeks, days, hours, and the hourly count is joined
      // directly to getHoursString with no space, forming a single argument.
      Vector v = new Vector ();
      v.add ("snap");
      v.add ("sched");
      v.add (volumeName);
      v.add (Integer.toString (schedule.getWeeklyCount ()));
      v.add (Integer.toString (schedule.getDailyCount ()));
      v.add (Integer.toString (schedule.getHourlyCount ()) +
             schedule.getHoursString ());
      result.merge (ONTAP.systemGrab (v, c));

      if (result.hasOutput ())
      {
         result.setFailed ();
      }
      else
      {
         result.setOk ();
      }

      return (result);
   }

   public Result updateSnapshotSchedule (SnapShotSchedule schedule,
                                         Credentials c)
       throws IOException
   {
       return (updateSnapshotSchedule (getVolume (), schedule, c));
   }

   public static void getSnapshotsByVolume (TreeSet snaps, String volumeName, 
                                            boolean updateTerse) throws IOException
   {
      // Adds to the caller's set without clearing it; two entries with the same access time and
      // name count as one in a set ordered by compare.
      NaElement r = new NaElement ("filer", SNAPSHOT_LIST_API);
      r.child_add_string ("volume", volumeName);
      // A terse listing omits sizes, which is why the size setters are skipped below when
      // updateTerse is true.
      r.child_add_boolean ("terse", updateTerse);

      NaElement output = Zapi.api (Credentials.getUserName (), r);

      // Any status other than "passed" throws before the set is touched, so a failed listing adds
      // nothing.
      if (! output.attr_get ("status").equals ("passed"))
      {
         throw (new IOException (output.attr_get ("reason")));
      }

      NaElement snapshots = output.child ("snapshots");

      Enumeration snapEnum = snapshots.children ().elements ();

      while (snapEnum.hasMoreElements ())
      {
         NaElement snap = (NaElement) snapEnum.nextElement ();
         SnapShot s = new SnapShot ();
         s.setVolume (volumeName);
         s.setName (snap.child ("name"));
         s.setDate (snap.child ("access-time"));

         // sizes are only reported in the non-terse listing
         if (!updateTerse)
         {
            s.setCumulative (snap.child ("cumulative-total"));
            s.setTotal (snap.child ("total"));
         }

         s.setDependency (snap.child ("dependency"));
         s.setIsBusy (snap.child ("busy"));
         snaps.add (s);
      }
   }

   /**
    * Synchronized on the class so concurrent refreshes cannot interleave. The new set is filled in
    * a local variable and assigned only after the listing succeeds, so a failed listing throws and
    * leaves the previous cache and volume in place.
    */
   public static synchronized void refresh (boolean force, 
                                            boolean updateTerse, String volumeName)
          throws IOException
   {
      // Without force, a cached set is kept when it was loaded for the same volume.
      if ((!force) && (_snapshots != null) && volumeName.equals (_snapshotsVolume))
      {
         return;
      }

      // The new SnapShot here serves only as the comparator, so the set is ordered oldest access
      // time first.
      TreeSet temp = new TreeSet (new SnapShot ());
      getSnapshotsByVolume (temp, volumeName, updateTerse);
      _snapshots = temp;
      _snapshotsVolume = volumeName;
   }

   public static void refresh (boolean updateTerse, String volumeName)
              throws IOException
   {
      // Never forces a reload, so it reuses the cache when the volume matches the one last loaded.
      refresh (false, updateTerse, volumeName);
   }

   public int compare (Object obj1, Object obj2)
   {
      SnapShot snap1 = (SnapShot) obj1;
      SnapShot snap2 = (SnapShot) obj2;

      // The difference is reduced to -1 or 1 rather than returned, because casting a long
      // millisecond difference to int could overflow and flip its sign.
      long time_diff = snap1._accessTime.getTime () -
                       snap2._accessTime.getTime ();

      if (time_diff < 0)
      {
         return (-1);
      }

      if (time_diff > 0)
      {
         return (1);
      }

      // The name breaks ties, so two distinct snapshots taken in the same second both stay in a
      // TreeSet; for equal times, "a" against "b" gives a negative result.
      return (snap1.getName ().compareTo (snap2.getName ()));
   }

@Override
public String toString() {
	// Calls getDate, so it needs the access time to be set.
	return "(" + getVolume () + "," + getName () + "," + getDate () + ")";
		
}

}
