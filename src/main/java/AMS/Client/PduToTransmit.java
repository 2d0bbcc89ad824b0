package AMS.Client;

/**
 * Class to build up a pdu to send to the server.
 * The class is a pdu facility.
 */
class PduToTransmit
{
   private byte data[];
   private int position;
   private int lengthNow;
   private static final int INCREMENT=200;
/**
 * Constructor of the <code>PduToTransmit</code> class.
 */
   public PduToTransmit()
   {
      data=new byte[INCREMENT];
      position=0;
      lengthNow=INCREMENT;
   }
/**
 * Add a <code>byte</code> to the end of the pdu.
 * @param b Byte to add to the end of this pdu.
 */
   public void add(byte b)
   {
      increaseBy(1);
      data[position]=b;
      ++position;
   }
/**
 * Adds an <code>int</code> to the end of this pdu.
 * @param i Integer to add to the end of this pdu.
 */
   public void add(int i)
   {
      increaseBy(4);
      Net.setHighEnded(data,position,i);
      position+=4;
   }
/**
 * Appends the specified string onto the pdu.
 * @param s <code>String</code> to copy to the user the document pdu.
 */
   public void add(String s)
   {
      int len;
      byte bdata[];
      if (s==null)
         s="";
      bdata=s.getBytes();
      // A null string is sent as the terminator alone, the same as an empty one. getBytes uses the
      // platform default charset, and a string containing '\0' reads back as more than one string.
      increaseBy((len=bdata.length)+1);
      System.arraycopy(bdata,0,data,position,len);
      position+=len;
      data[position++]=0; // terminate with '\0'
   }
/**
 * Appends a <code>byte</code> onto the pdu; the appended <code>byte</code> is
 * set to 1 or 0 depending on the value of the original.
 * @param bool <code>booleon</code> to add to the end of this pdu.
 */
   public void add(boolean bool)
   {
      add(bool?(byte)1:(byte)0);
   }
/**
 * Copies the data held by this pdu object to <code>byte</code> array,
 * <code>b</code>.
 * <br><br><dl><dt><b>Note:</b><dd>This method only copies the data held by this
 * pdu, so will also need to know the position to place the pdu into b.
 * @param b Pointer to <code>byte</code> array to copy the data held by this
 * pdu.
 * @param offset Offset of position in <code>b</code> to place this pdu.
 */
   public void copy(byte b[], int offset)
   {
      // b needs getLength() free bytes from offset onwards.
      System.arraycopy(data,0,b,offset,position);
   }
/**
 * Returns the amount of bytes stored in this pdu.
 * @return The amount of bytes stored in this pdu.
 */
   public int getLength()
   {
      return position;
   }
   /**
    * Grows to the next multiple of INCREMENT above the new end, copying only the bytes written so
    * far. Example: position 195 plus 5 gives 200, which is not below lengthNow 200, so data grows
    * to 400; position 150 plus 60 gives 210 and also 400.
    */
   private void increaseBy(int len)
   {
      len+=position;
      if (len<lengthNow)
         return;
      int increaseTo=(1+(len/INCREMENT))*INCREMENT;
      byte temp[];
      temp=new byte[increaseTo];
      System.arraycopy(data,0,temp,0,position);
      data=temp;
      lengthNow=increaseTo;
   }
}
