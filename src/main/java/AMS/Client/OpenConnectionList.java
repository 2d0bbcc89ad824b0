package AMS.Client;

/**
 * A list of open connections.
 * @see AMS.Client.OpenConnection
 */
class OpenConnectionList
{
   private OpenConnection head;
   private OpenConnection tail;
   /**
    * Constructor for this class.
    */ 
   public OpenConnectionList()
   {
      head = null;
      tail = null;
   }
   /**
    * Add on entry to the list.
    * @param connection Entry to add onto the end of the list.
    */
   public void add(OpenConnection connection)
   {
      // tail is null exactly when head is. Entries come from remove or are new, so they carry no
      // next link.
      if (tail == null) {
         tail=connection;
         head=tail;
      } else {
          tail.setNext(connection);
          tail = connection;
      }
   }
   /**
    * Remove a connection from the start of the list and return it.
    * @return The connection object that has been removed, <code>null</code>
    * if the list is empty.
    */
   public OpenConnection remove()
   {
      // Removes from the head, so entries leave in the order add appended them. The removed entry
      // leaves with no next link.
      OpenConnection connection=head;
      if(head==null)
         return null;
      head=head.getNext();
      connection.setNext(null);
      if(head==null)
         tail=null;
      return connection;
   }
}
