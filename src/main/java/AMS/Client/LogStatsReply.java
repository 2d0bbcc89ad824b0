package AMS.Client;

/**
 *
 * Class which encapsulates Pdus used to log statistics
 *
 */

class LogStatsReply
{

   /**
    * Create a new Log Stats Reply object
    */

   public LogStatsReply(PduReceived pdu) throws CannotCommunicateException
   {
      int reply;

      reply = pdu.getByte();

      if (reply != 0x01) throw new CannotCommunicateException();
   }

}
