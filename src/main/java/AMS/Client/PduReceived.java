package AMS.Client;

/**
 * Class representing pdu that has been received at the client side.
 */
class PduReceived
{
   private byte data[];
   private int position;
   /**
    * Constructor of the <code>PduReceived</code> class.
    * @param d Data to initialise the pdu with.
    * @param ofs Offset into the <code>byte</code> array, <code>d</code>, where
    * the pdu is located in.
    * @param len Length of the pdu.
    */
   public PduReceived(byte d[],int ofs,int len)
   {
      // Copies the bytes, so later changes to d do not affect this pdu.
      data=new byte[len];
      System.arraycopy(d,ofs,data,0,len);
      position=0;
   }
   /**
    * Returns <code>true</code> if the data in the pdu at the current position
    * is non zero; otherwise <code>false</code>.
    * @return <code>true</code> if the data in the pdu at the current position
    * is non zero; otherwise <code>false</code>.
    */
   public boolean getBoolean() throws IndexOutOfBoundsException
   {
      // Every read advances position; reading past the end throws ArrayIndexOutOfBoundsException.
      return (data[position++]!=0);
   }
   /**
    * Returns a byte at the current position in the pdu.
    * @return A byte at the current position in the pdu.
    */
   public byte getByte() throws IndexOutOfBoundsException
   {
      return data[position++];
   }
   /**
    * Returns an <code>int</code> read from the pdu.  The integer is
    * formed from four bytes at the current position in this object.
    * @return An <code>int</code> read from the current position in this pdu.
    */
   public int getInt() throws IndexOutOfBoundsException
   {
      // position moves on before reading, so a failed read still leaves it advanced by 4. The
      // bytes are big-endian, as PduToTransmit.add(int) writes them.
      int ofs=position;
      position+=4;
      return Net.getHighEnded(data,ofs);
   }
   /**
    * Returns a string stored at the current position in the pdu.  The end
    * of the string is marked by <code>'\0'</code>. This method will move
    * the current position to the end of the string.
    * @return A string from the current position in the pdu.
    */
   public String getString() throws IndexOutOfBoundsException
   {
      int indexStart=position,
          len=0;
      // Without a terminating zero byte this throws at the end of data. The bytes are decoded with
      // the platform default charset.
      while(data[position]!=0)
      {
          ++position;
          ++len;
      }
      // Skips the terminator so the next read starts after it.
      ++position;
      return new String(data,indexStart,len);
   }
   /**
    * Returns the number of <code>'\0'</code> found on the remainder of the
    * pdu.
    * @return The number of <code>'\0'</code> found on the remainder of the
    * pdu.
    */
   public int numberOfStrings()
   {
      int total=0;
      // Counts every zero byte, including ones inside ints or booleans, and leaves position
      // unchanged.
      for (int tempCount=position; tempCount<data.length; tempCount++)
         if (data[tempCount]=='\0')
            total++;
      return total;
   }
}
