package AMS.Client;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 *
 * Class which encapsulates Pdus used to log statistics
 *
 */

class LogStatsRequest extends PduToTransmit
{

   /**
    * Code used to add an entry into the log
    */

   private static byte ADD_ENTRY = 0x01;

   /**
    * Create a new Log Stats Request object
    */

   public LogStatsRequest(String ipAddress, String hostname, String username, String[] strings, int counter)
   {
      Calendar calendar = new GregorianCalendar();

      // Add in the details of the event

      add(ADD_ENTRY);
      add(ipAddress);
      add(username == null ? hostname : username);

      // Add in the date of the event

      add((((calendar.get(Calendar.YEAR) * 100) + (1 + calendar.get(Calendar.MONTH))) * 100) + calendar.get(Calendar.DAY_OF_MONTH));
      add((((calendar.get(Calendar.HOUR_OF_DAY) * 100) + calendar.get(Calendar.MINUTE)) * 100) + calendar.get(Calendar.SECOND));

      // Add in any details of the resources which were accessed

      for (int count=0; count<counter; count++)
      {
         add(strings[count]);
      }
   }

}
