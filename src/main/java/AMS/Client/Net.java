package AMS.Client;

/**
 * This class provides a convenience for reading and setting unsigned
 * int values in <code>byte</code> arrays.
 */
class Net
{
/**
 * Returns an <code>int</code> based on the four bytes found at the
 * specified offset in the specified <code>byte</code> array.
 * <br>
 * In 32 bit <code>int</code> formation, the bytes taken from the
 * <code>byte</code> array is added to the <code>int</code> in the
 * following order: <code>byte[offset]</code>,
 * <code>byte[offset + 1]</code>, <code>byte[offset + 2]</code> and
 * <code>byte[offset + 3]</code>. The <i>high-bits</i> is what are expected
 * in the <code>byte</code> array, hence the <i>ended</i> part the name of
 * this method.
 * @param bytes <code>byte</code> array to read four bytes in from.
 * @param offset Offset to read from.
 * @return An <code>int</code> based on the four bytes found at the specified
 * offset in the specified <code>byte</code> array.
 */
   public static int getHighEnded(final byte[] bytes, int offset)
   {
      // Reads big-endian: bytes 0x12 0x34 0x56 0x78 give 0x12345678. The first byte starts shifted
      // by 8 and the two later shifts move it to bits 24 to 31. Adding 256 to a negative byte
      // gives its unsigned value.
      int value=0;
      value|=((bytes[offset]<0)?256+bytes[offset]:bytes[offset])<<8;
      ++offset;
      value|=((bytes[offset]<0)?256+bytes[offset]:bytes[offset]);
      value<<=8;
      ++offset;
      value|=((bytes[offset]<0)?256+bytes[offset]:bytes[offset]);
      value<<=8;
      ++offset;
      value|=((bytes[offset]<0)?256+bytes[offset]:bytes[offset]);
      return value;
   }
/**
 * Returns an <code>int</code> based on the four bytes found at the
 * specified offset in the specified <code>byte</code> array.
 * <br>
 * In 32 bit <code>int</code> formation, the bytes taken from the
 * <code>byte</code> array is added to the <code>int</code> in the
 * following order: <code>byte[offset + 3]</code>,
 * <code>byte[offset + 2]</code>, <code>byte[offset + 1]</code> and
 * <code>byte[offset]</code>. The <i>low-bits</i> are what are expected
 * first in the <code>byte</code> array, hence the <i>ended</i> part the name of
 * this method.
 * @param bytes <code>byte</code> array to read four bytes in from.
 * @param offset Offset to read from.
 * @return An <code>int</code> based on the four bytes found at the specified
 * offset in the specified <code>byte</code> array.
 */
   public static int getLowEnded(final byte[] bytes, int offset)
   {
      int value=0;
      // Reads little-endian, starting from the last byte: bytes 0x78 0x56 0x34 0x12 give
      // 0x12345678.
      offset+=3;
      value|=((bytes[offset]<0)?256+bytes[offset]:bytes[offset]);
      value<<=8;
      --offset;
      value|=((bytes[offset]<0)?256+bytes[offset]:bytes[offset]);
      value<<=8;
      --offset;
      value|=((bytes[offset]<0)?256+bytes[offset]:bytes[offset]);
      value<<=8;
      --offset;
      value|=((bytes[offset]<0)?256+bytes[offset]:bytes[offset]);
      return value;
   }
/**
 * Writes an <code>int</code> into four bytes in the <code>byte</code> array
 * provided at the desired offset.  The <i>high-bits</i> is what are filled
 * <code>byte</code> array, hence the <i>ended</i> part the name of
 * this method.
 * @param bytes Pointer to the <code>byte</code> array to place the four bytes
 * produced from <code>value</code> into.
 * @param offset Offset of where the to place the first byte into the
 * <code>byte</code> array.
 * @param value <code>int</code> value to write to the <code>byte</code> array.
 */
   public static void setHighEnded(byte[] bytes, int offset,int value)
   {
      // Writes from the last byte back, so an offset too close to the end throws before any byte
      // changes. The signed shift copies the sign bit down, but only the low 8 bits are stored.
      // 0x12345678 gives 12 34 56 78.
      offset+=3;
      bytes[offset]=(byte)(value&255);
      --offset;
      value>>=8;
      bytes[offset]=(byte)(value&255);
      --offset;
      value>>=8;
      bytes[offset]=(byte)(value&255);
      --offset;
      value>>=8;
      bytes[offset]=(byte)(value&255);
   }
/**
 * Writes an <code>int</code> into four bytes in the <code>byte</code> array
 * provided at the desired offset.  The <i>low-bits</i> is what are filled
 * <code>byte</code> array, hence the <i>ended</i> part the name of
 * this method.
 * @param bytes Pointer to the <code>byte</code> array to place the four bytes
 * produced from <code>value</code> into.
 * @param offset Offset of where the to place the first byte into the
 * <code>byte</code> array.
 * @param value <code>int</code> variable to write to the <code>byte</code>
 * array.
 */
   public static void setLowEnded(byte[] bytes,int offset,int value)
   {
      // Writes from the first byte forward, so an offset too close to the end leaves the earlier
      // bytes written when the exception is thrown. 0x12345678 gives 78 56 34 12.
      bytes[offset]=(byte)(value&255);
      ++offset;
      value>>=8;
      bytes[offset]=(byte)(value&255);
      ++offset;
      value>>=8;
      bytes[offset]=(byte)(value&255);
      ++offset;
      value>>=8;
      bytes[offset]=(byte)(value&255);
   }
}
