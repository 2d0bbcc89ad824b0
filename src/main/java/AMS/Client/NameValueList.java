package AMS.Client;

/**
 * Linked list containing <code>NameValue</code> pairs and a resource name to
 * identify them.
 */
class NameValueList
{
   /**
    * head and tail are both null or both set; add keeps them in step.
    */
   private NameValue head = null;                               /* Start of name/value pairs      */
   private NameValue tail = null;                               /* End of name value pairs        */
   /**
    * Chains lists for different resources together, as Profile does.
    */
   private NameValueList next = null;                           /* Pointer to the next NV list    */
   private String resource = null;                              /* Resource to identify the set   */
                                                                /* of name/value pairs            */
/**
 * Constructor for this class.
 * @param r Resource name for the list; this is the sections data title.
 */
   public NameValueList(String r)
   {
      resource = r;
   }
/**
 * Adds an entry in the list.
 * <br><br><dl><dt><b>Note:</b><dd>This routine does not ensure that
 * the specified name does not already exist. Any changes or reading of a
 * specific name in the list will be on the first name it finds.
 * @param n Name of the name-value pair.
 * @param v Value for the named pair.
 * @see AMS.Client.NameValueList#update
 */
   public void add(String n,String v)
   {
      // No check for an existing name, so duplicates can exist; find, fetch and update only ever
      // see the first.
      NameValue temp = new NameValue(n, v);
      if (tail == null)
         head = temp;
      else
         tail.setNext(temp);
      tail = temp;
   }
/**
 * Determines if this list is the one representing the specified resource.
 * <code>true</code> is returned if this list is representing the resource name
 * supplied; otherwise <code>false</code>.
 * @param r Resource name to test with
 * @return <code>true</code> if this list is representing the resource supplied;
 * otherwise <code>false</code>.
 */
   public boolean equals(String r)
   {
      // Overloads Object.equals; a null r throws NullPointerException and a null resource never
      // matches.
      if (r.equals(resource))
         return true;
      return false;
   }
/**
 * Returns the value associated with the specified name in this list.
 * @param n Name of the value that is being asked for.
 * @return The value of the named value pair or <code>null</code> if the name
 * is not represented in this list.
 */
   public String fetch(String n)
   {
      // null covers both an absent name and a name stored with a null value; the two cannot be
      // told apart here.
      NameValue p = find(n);
      if (p == null)
         return null;
      return p.getValue();
   }
/**
 * Obtains the specified name from this list.
 * @param n Name to get the its value in the list.
 * @return The value of the named element in the list; otherwise
 * <code>null</code> if the name cannot be found in the list.
 */
   private NameValue find(String n)
   {
      NameValue p;
      p=head;
      while (p != null)
      {
         // Walks from head, so the earliest added entry with the name wins.
         if (p.equals(n))
            return p;
         p = p.getNext();
      }
      return null;
   }
/**
 * Returns the list that this list is a member of.
 * @return The list that this list is a member of; otherwise <code>null</code>
 * if this list is not a member of other lists.
 */
   public NameValueList getNext()
   {
      return next;
   }
/**
 * Assigned the list that this list is a member of.
 * @param n The list that this list is a member of.
 */
   public void setNext(NameValueList n)
   {
      next = n;
   }
/**
 * Updates the value for the specified name held by this named value list.
 * If <b>n</b> cannot be found it is added to the list.
 * @param n String to represent the name of the name value pair to update.
 * @param v String to represent the value of the named pair to update.
 */
   public void update(String n,String v)
   {
      NameValue p;
      p = find(n);
      // Changes only the first matching entry; a missing name is appended at the tail.
      if (p != null)
         p.setValue(v);
      else
         add(n, v);
   }
}
