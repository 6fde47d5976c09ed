package netapp.fv.volumes;

import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

import netapp.util.Credentials;
import netapp.util.NaElement;
import netapp.util.Zapi;

/**
 * One volume of the filer, with a shared cache of all of them filled by refresh.
 */
public class Volume
{
   String        _name;
   boolean       _isOnline;

   private static Vector _volumes = null;
   private static String _rootVolumeName = null;

   static final String VOLUME_LIST_API       = "volume-list-info";
   static final String VOLUME_GET_ROOT_API   = "volume-get-root-name";

   public String getName ()
   {
      return (_name);
   }

   public boolean isOnline ()
   {
      return (_isOnline);
   }

   public static Collection getVolumes ()
   {
      return (_volumes);
   }

   public static String getRootVolumeName ()
   {
      return (_rootVolumeName);
   }

   /**
    * Calls the API and returns its answer; a status other than passed becomes an IOException.
    */
   static NaElement call (String api) throws IOException
   {
      NaElement output =
         Zapi.api (Credentials.getUserName (), new NaElement ("filer", api));

      if (! output.attr_get ("status").equals ("passed"))
      {
         throw (new IOException (output.attr_get ("reason")));
      }

      return (output);
   }

   /**
    * Without force, a cache already loaded is kept. The new list is swapped in whole, so a
    * failed refresh leaves the old one in place.
    */
   public static synchronized void refresh (boolean force) throws IOException
   {
      if ((!force) && (_volumes != null))
      {
         return;
      }

      Vector temp = new Vector ();
      Enumeration volEnum =
         call (VOLUME_LIST_API).child ("volumes").children ().elements ();

      while (volEnum.hasMoreElements ())
      {
         NaElement info = (NaElement) volEnum.nextElement ();
         Volume v = new Volume ();
         v._name = info.child_string ("name");
         v._isOnline = "online".equals (info.child_string ("state"));
         temp.add (v);
      }

      _rootVolumeName = call (VOLUME_GET_ROOT_API).child_string ("volume");
      _volumes = temp;
   }
}
