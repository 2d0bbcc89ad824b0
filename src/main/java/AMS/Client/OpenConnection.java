package AMS.Client;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * A connection that is open between the client and server.
 * <br>
 * This class ties a connection and a server user ticket
 * to the same linked list element.
 * @see AMS.Client.Connection
 */
class OpenConnection
{
   private Connection connection;
   private OpenConnection next;
   /**
    * Both links start null; only setNext and setPrevious change them.
    */
   private OpenConnection previous;
   /**
    * Constructor that sets the connection and user ticket of an
    * open connection.
    * @param ip IP address to connect to.
    * @param portNumber Port number to connect to at the server.
    * @param userTicket User ticket used on the connection.
    */
   public OpenConnection(String ip,int portNumber, String userTicket) throws IOException, UnknownHostException {
      previous = null;
      next = null;
      // getBytes uses the platform default charset. A null userTicket throws NullPointerException
      // before Connection is constructed; any exception leaves no object.
      connection = new Connection(ip,portNumber,userTicket.getBytes());
   }
   /**
    * Returns the next connection in a series of open connection objects.
    * @return Next connection in a series of connection objects.
    */
   public OpenConnection getNext()
   {
      return next;
   }

   /**
    * Returns the previous connection in a series of connection objects.
    * @return Previous connection of this connections in a series of connection objects.
    */
   public OpenConnection getPrevious()
   {
      return previous;
   }

   /**
    * Sets the next connection in a series of connections objects.
    * @param next Connection following this one in a series of connections objects.
    */
   public void setNext(OpenConnection next) {
      this.next = next;
   }
   /**
    * Sets the previous connection in a series of connections objects.
    * @param previous Connection preceding this one in a series of connections objects.
    */
   public void setPrevious(OpenConnection previous) {
      this.previous = previous;
   }
   /**
    * Sends the specified pdu to the server, waits for a reply from it, handles
    * the checking for the replied data also.
    * @param pduToTransmit The pdu to send.
    * @return The pdu that the program received after the command has been
    * sent to the server.
    * @exception IOException Thrown if the server could not be connected to or
    * if the connection was dropped mid transaction.
    * @exception BadPduException Thrown if the pdu structure was badly formed.
    */
   public PduReceived transmit(PduToTransmit pduToTransmit)
        throws IOException, BadPduException {
        // Nothing here pairs a reply with its request except this order, so calls on one object
        // must not overlap.
        connection.send(pduToTransmit);
        return connection.receive();
   }
}
