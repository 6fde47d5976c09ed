package netapp.fv.volumes.snapshots;

/**
 * A volume's snapshot schedule: how many weekly, daily and hourly snapshots are kept, and the
 * hours of the day the hourly ones are taken.
 */
public class SnapShotSchedule
{
   int           _weeklyCount;
   int           _dailyCount;
   int           _hourlyCount;
   String        _hourlySchedule = "";

   public int getWeeklyCount ()
   {
      return (_weeklyCount);
   }

   public void setWeeklyCount (int count)
   {
      _weeklyCount = count;
   }

   public int getDailyCount ()
   {
      return (_dailyCount);
   }

   public void setDailyCount (int count)
   {
      _dailyCount = count;
   }

   public int getHourlyCount ()
   {
      return (_hourlyCount);
   }

   public void setHourlyCount (int count)
   {
      _hourlyCount = count;
   }

   /**
    * The hours list, such as "8,12,16,20"; "" when there is none.
    */
   public String getHourlySchedule ()
   {
      return (_hourlySchedule);
   }

   public void setHourlySchedule (String hours)
   {
      _hourlySchedule = (hours == null) ? "" : hours.trim ();
   }

   /**
    * What follows the hourly count in the snap sched command: "@" and the hours list, or ""
    * when there is no list.
    */
   public String getHoursString ()
   {
      if (_hourlySchedule.length () == 0)
      {
         return ("");
      }

      return ("@" + _hourlySchedule);
   }
}
