package AMS.Client;

/**
 * Name value pair that makes a simple linked list.  This class is used to form
 * a linked list of <code>Name</code>-<code>Value</code> pairs in the
 * <code>NameValueList</code> class.
 */
class NameValue
{
   private String name;
   private String value;
   private NameValue next;
/**
 * Constructor for this class.
 * @param n Name for this name value object to identify itself with.
 * @param v Value of the specified name.
 */
   public NameValue(String n, String v)
   {
      name = n;
      value = v;
      next = null;
   }
/**
 * Tells if this name and value object is representing the specified name.
 * <code>true</code> is returned if this name/value is representing the 
 * specified name; and <code>false</code> is if it does not do so.
 * @param n name to compare this object's name with.
 * @return <code>true</code> if this object is representing the specified name;
 * otherwise <code>false</code>.
 */
   public boolean equals(String n)
   {
      // Overloads rather than overrides Object.equals, so code calling equals(Object) never
      // reaches it. A null n throws NullPointerException; a null name never matches.
      if (n.equals(name))
         return true;
      return false;
   }
/**
 * Returns the next entry in the linked list of <code>NameValue</code> objects.
 * @returns Returns the next entry in the linked list of <code>NameValue</code>
 * objects.
 */
   public NameValue getNext()
   {
      return next;
   }
/**
 * Returns the value of the name this object is representing.
 * @return The value of the name this object is representing.
 */
   public String getValue()
   {
      return value;
   }
/**
 * Sets the next <code>NameValue</code> entry in the linked list that this
 * object is a member of.
 * @param n The next <code>NameValue</code> in the linked list that this
 * object is a member of.
 */
   public void setNext(NameValue n)
   {
      // Replaces everything that followed this entry.
      next = n;
   }
/**
 * Sets the value for this name/value object.
 * @param v Value to set for this name/value object.
 */
   public void setValue(String v)
   {
      value = v;
   }
}
