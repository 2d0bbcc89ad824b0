package AMS.Client;

/**
 *
 * Class holding the a list of details of an Athens server
 *
 */

class ConnectionDetailsList
{

   /**
    * The head of the list of Athens server details
    */

   private ConnectionDetails head;

   /**
    * The tail of the list of Athens server details
    */

   private ConnectionDetails tail;

   /**
    * The last connection details which was used with, no value indicates never been used
    */

   private ConnectionDetails lastTried;

   /**
    * The maximum number of tries to find a server which is available
    */

   private int maximumTries;

   /**
    * Create a new connection details list object
    */

   public ConnectionDetailsList()
   {
      head = tail = null;
      lastTried = null;
      maximumTries = 0;
   }

   /**
    * Append details of an Athens server to the list
    *
    * @param    hostname   The internet host name/address of the Athens server
    * @param    port       The port number of the Athens server
    * @param    password   The password to be used when encrypting data to send to the Athens server
    */

   public void append(String hostname, int port, String password)
   {
      ConnectionDetails details = new ConnectionDetails(hostname, port, password);

      if (tail == null)
      {
         tail = details;
         head = details;
      }
      else
      {
         tail.setNext(details);
         tail = details;
      }

      maximumTries++;
   }

   /**
    * Transmit a Pdu object and wait for a reply
    *
    * @param            pdu    The Pdu to transmit
    * @return                  Any reply Pdu from the Athens server
    */

   public PduReceived transmit(PduToTransmit pdu)
      throws CannotCommunicateException
   {
      PduReceived result;
      ConnectionDetails current;

      synchronized (this)
      {
         current = lastTried;
      }

      if (current == null) current = head;
      if (current == null) throw new CannotCommunicateException();

      for (int count=0; count<maximumTries; count++)
      {
         try
         {

            // Transmit with the first attempt not creating a new connection

            result = current.transmit(pdu, false);
            if (result != null)
            {
               synchronized (this) { lastTried = current; }
               return result;
            }
         }
         catch (Exception e)
         {
            // Deliberate fall through so that a new connection is created
         }

         try
         {
            // Transmit with the first attempt creating a new connection

            result = current.transmit(pdu, true);
            if (result != null)
            {
               synchronized (this) { lastTried = current; }
               return result;
            }
         }
         catch (Exception e)
         {
            // Move on to the next server in the list

            current = (current == tail ? head : current.getNext());
         }
      }
      throw new CannotCommunicateException();
   }

}
