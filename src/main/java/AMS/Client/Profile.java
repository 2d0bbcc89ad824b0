package AMS.Client;

/**
 * Class providing access to profile facilities of the server. The methods
 * provided in this class are synchronous.
 * @see AMS.Client.ReadProfileRequest
 * @see AMS.Client.ReadProfileReply
 * @see AMS.Client.WriteProfileRequest
 * @see AMS.Client.WriteProfileReply
 */
class Profile 
{
   /**
    * One NameValueList per profile name, appended in the order first read.
    */
   private NameValueList head = null;                   // Head entry in the list of variables.
   private NameValueList tail = null;                   // Tail entry in the list of variables.
/**
 * Constructor for this class.
 */
   public Profile()
   {
   }
/**
 * Finds the profile that has the same name as <code>n</code> in the
 * linked list <code>head</code> of named list objects.
 * @param n Name of the profile that is desired.
 * @return The profile wanted; otherwise <code>null</code> if the profile could
 * not be found.
 */
   private NameValueList find(String n)
   {
      for (NameValueList p = head; p != null; p = p.getNext())
         if (p.equals(n))
            return p;
      return null;
   }
/**
 * Returns the value of a variable in the requested profile. The profile is
 * read from the server the first time it is asked for and is kept in a cache
 * for later calls.
 * @param connections Connections to the server.
 * @param username Name of the user supplied to the server.
 * @param password Password the user supplied to the server.
 * @param ipAddress IP address of the machine the user resides.
 * @param hostname Host name of the machine the user is on.
 * @param profile Name of the profile, such as <code>sys.ini</code>.
 * @param key Keyword, such as <code>[net]</code>, to identify the variable in the modules.
 * @return The value of the variable; otherwise <code>null</code> if the profile
 * does not hold it.
 * @exception CannotCommunicateException Thrown if the communication to the server from the
 * client failed or the reply from the server is flawed.
 */
   public String read(ConnectionDetailsList connections, String username, String password,
        String ipAddress, String hostname, String profile, String key)
        throws CannotCommunicateException {
      // The cache is keyed by profile name only: later calls with another username or hostname get
      // the copy first read. A cached profile is never read from the server again.
      NameValueList nvl = find(profile);
      if (nvl == null) {
        ReadProfileRequest readProfileRequest = new ReadProfileRequest(username,
                password,ipAddress,hostname,profile);
        ReadProfileReply readProfileReply =
                new ReadProfileReply(profile,connections.transmit(readProfileRequest));
        nvl = readProfileReply.getProfile();
        // Reached only after transmit and the reply constructor return, so a failed read caches
        // nothing.
        if (tail == null)
            head = nvl;
        else
            tail.setNext(nvl);
        tail = nvl;
      }
      // null if the profile lacks key.
      return nvl.fetch(key);
   }
/**
 * Writes a variable to the server.
 * @param connections Connections to the server.
 * @param username Name of the user supplied to the server.
 * @param password Password the user supplied to the server.
 * @param ipAddress IP address of the machine the user resides.
 * @param hostname Host name of the machine the user is on.
 * @param profile Name of the profile, such as <code>sys.ini</code>.
 * @param key Keyword, such as <code>[net]</code>, to identify the variable in the modules.
 * @param value Value of the variable to write to the server.
 * @exception CannotCommunicateException Thrown if the communication to the server from the
 * client failed or the reply from the server is flawed.
 */
   public void write(ConnectionDetailsList connections, String username, String password,
        String ipAddress, String hostname, String profile,String key,String value) 
        throws CannotCommunicateException {
      // The server is written first; the cache is touched only after transmit and the
      // WriteProfileReply constructor return without an exception.
      WriteProfileRequest writeProfileRequest = new WriteProfileRequest(username,
      password,ipAddress,hostname,profile,key,value);
      new WriteProfileReply(connections.transmit(writeProfileRequest));
      // Only a profile already cached is updated, adding key if absent; an uncached profile is not
      // fetched here.
      NameValueList nvl = find(profile);
      if (nvl != null)
           nvl.update(key, value);
   }
}
