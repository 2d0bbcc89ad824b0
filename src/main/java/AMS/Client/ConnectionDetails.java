package AMS.Client;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 *
 * Class holding the details of an Athens server
 *
 */

class ConnectionDetails
{

   /**
    * The IP host name of the server
    */

   private String hostname;

   /**
    * The port number of the server
    */

   private int port;

   /**
    * The password used for data encryption
    */

   private String password;

   /**
    * The next connection details in the list
    */

   private ConnectionDetails next;

   /**
    * Unused connections
    */

   private OpenConnectionList notInUse;

   /**
    * Create a new Athens server connection details object
    *
    * @param    hostname    The IP host name of the Athens server
    * @param    port        The port number of the Athens server
    * @param    password    The password to use
    */

   public ConnectionDetails(String hostname, int port, String password)
   {
      this.hostname = hostname;
      this.port = port;
      this.password = password;
      next = null;
      notInUse = new OpenConnectionList();
   }

   /**
    * Get the next Athens server connection details in the list
    *
    * @return     The next Athens server connection details object in the list or null if none exists
    */

   public ConnectionDetails getNext()
   {
      return next;
   }

   /**
    * Set the next connection details object in the list of Athens server connection details objects
    *
    * @param      details        The next Athens server connection details object
    */

   public void setNext(ConnectionDetails details)
   {
      next = details;
   }

   /**
    * Try and transmit a Pdu and wait for a reply
    *
    * @param        pdu            The Pdu to transmit
    * @param        firstChoice    True to open a new connection, otherwise false to reuse an unused one
    * @return                      Any reply Pdu from the Athens server
    */

   public PduReceived transmit(PduToTransmit pdu, boolean firstChoice)
      throws IOException, UnknownHostException, BadPduException
   {
      OpenConnection connection;

      if (firstChoice) // i.e., create a new connection
         connection = new OpenConnection(hostname, port, password);
      else
      {
         synchronized (notInUse)
         {
            connection = notInUse.remove();
         }
      }

      if (connection == null) return null;

      PduReceived result = connection.transmit(pdu);
      synchronized (notInUse) { notInUse.add(connection); }
      return result;
   }
}
