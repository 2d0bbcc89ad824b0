package AMS.Client;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Random;

/**
 *
 * Class holding the details of a singe connection
 *
 */

class Connection
{

    /**
    * The socket used to communicate with the other team
    */

   private Socket socket;

   /**
    * The password used to encrypt data
    */

   private byte[] password;

   /**
    * The generator of pseudo process ids
    */

   private static final Random PSEUDO_PROCESS_ID_GENERATOR = new Random();

   /**
    * The pseudo process id to used to encrypt data
    */

   private int pseudoProcessId;

   /**
    * The stream to output to the socket
    */

   private OutputStream out;

   /**
    * The stream to read from the socket
    */

   private DataInputStream in;

   /**
    * Create a new object which is connected and set to use the password and process id
    *
    * @param      host       The internet host name of the other team
    * @param      port       The port number of the other team
    * @param      password   The password to use to encrypt data passed between the two teams
    */

   public Connection(String host, int port, byte[] password)
      throws UnknownHostException, IOException
   {
      socket = new Socket(host, port);
      in = new DataInputStream(socket.getInputStream());
      out = socket.getOutputStream();
      this.password = password;
      synchronized (PSEUDO_PROCESS_ID_GENERATOR)
      {
         pseudoProcessId = PSEUDO_PROCESS_ID_GENERATOR.nextInt();
      }
   }

   /**
    * Encode
    *
    * @param        key       The key to use
    * @param        blockNumber  The number of the 16 byte block, 0 for the MD5 check
    * @param        data      The data to deal with
    * @param        offset    The position in the data of the 16 bytes to deal with
    */

   private static void code(byte[] key, int blockNumber, byte[] data, int offset)
   {
      MD5 md5;

      key[9] = (byte) (0xff & (blockNumber >> 8));
      key[10] = (byte) (0xff & blockNumber);
      md5 = new MD5(key, 0, key.length);
      byte[] md5sum = md5.getMD5();
      for (int count=0; count<16; count++)
         data[offset++] ^= md5sum[count];
   }

   /**
    * Read a Pdu from the socket
    *
    * @return     A Pdu object encapsulating the Pdu read from the socket
    * @exception  BadPduException    Raised if a problem occurs processing the Pdu
    */

   public PduReceived receive()
      throws BadPduException
   {
      byte[] heading = new byte[13];
      int bytesToRead;
      int length;

      // Read in the heading

      try { in.readFully(heading); } catch (IOException e) { throw new BadPduException("Cannot read heading");}
      length = Net.getHighEnded(heading, 9);
      if (length < 0 || length > Integer.MAX_VALUE - (16 + 16 + 13))
         throw new BadPduException("Invalid length");
      bytesToRead = length % 16;
      if (bytesToRead > 0) bytesToRead = 16 - bytesToRead;
      bytesToRead += length + 16;
      byte[] buffer = new byte[bytesToRead + 13];

      // Read in the entire buffer

      try { in.readFully(buffer, 13, bytesToRead); } catch (IOException e) { throw new BadPduException("Cannot read data"); }

      byte[] key = new byte[password.length + 13];
      System.arraycopy(heading, 0, key, 0, 13);
      System.arraycopy(heading, 0, buffer, 0, 13);

      System.arraycopy(password, 0, key, 13, password.length);
      MD5 md5 = new MD5(buffer, 0, buffer.length-16);
      byte[] md5sum = md5.getMD5();

      code(key, 0, md5sum, 0);

      int offset = buffer.length-16;
      for (int count=0; count<16; count++)
      {
         if (md5sum[count] != buffer[offset++])
            throw new BadPduException("Cannot match with password");
      }

      int blockNumber = 1;

      for (int posn=13; posn<buffer.length-16; posn+=16)
      {
         code(key, blockNumber, buffer, posn);
         blockNumber++;
      }

      return new PduReceived(buffer, 13, length);
   }

   /**
    * Send a Pdu object toward the other team
    *
    * @param    pdu     The Pdu to send
    */

   public void send(PduToTransmit pdu)
      throws IOException
   {
      int length = pdu.getLength();
      int count = length % 16;
      if (count > 0) count = 16 - count;
      int total = length + count + 13 + 16;
      byte[] buffer = new byte[total];
      byte[] key = new byte[13 + password.length];

      pdu.copy(buffer, 13);
      long value;
      value = System.currentTimeMillis() / 10;
      Net.setHighEnded(buffer, 1, (int)(value & 0xffffffffL));
      buffer[0] = (byte)((value >> 32) & 0xff);
      Net.setHighEnded(buffer, 5, pseudoProcessId);
      Net.setHighEnded(buffer, 9, length);

      System.arraycopy(buffer, 0, key, 0, 13);
      System.arraycopy(password, 0, key, 13, password.length);

      int blockNumber = 1;

      for (int posn=13; posn<buffer.length-16; posn+=16)
      {
         code(key, blockNumber, buffer, posn);
         blockNumber++;
      }

      MD5 md5 = new MD5(buffer, 0, buffer.length-16);
      byte[] md5sum = md5.getMD5();

      System.arraycopy(md5sum, 0, buffer, buffer.length-16, 16);
      code(key, 0, buffer, buffer.length-16);
      out.write(buffer);
   }
}
