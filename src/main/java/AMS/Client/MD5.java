package AMS.Client;

/**
 * An MD5 value.  Every object of this class represents the 128 bit MD5 value of
 * a variable length array of bytes.
 */
class MD5
{
   public final static int MD5_LENGTH=16; // Bytes in the MD5 value

   // Additive constants for each step of the four rounds
private final static int OPERATIONS[][]=
               {{0XD76AA478,0XE8C7B756,0X242070DB,0XC1BDCEEE,0XF57C0FAF,
                 0X4787C62A,0XA8304613,0XFD469501,0X698098D8,0X8B44F7AF,
                 0XFFFF5BB1,0X895CD7BE,0X6B901122,0XFD987193,0XA679438E,
                 0X49B40821},
                {0XF61E2562,0XC040B340,0X265E5A51,0XE9B6C7AA,0XD62F105D,
                 0X02441453,0XD8A1E681,0XE7D3FBC8,0X21E1CDE6,0XC33707D6,
                 0XF4D50D87,0X455A14ED,0XA9E3E905,0XFCEFA3F8,0X676F02D9,
                 0X8D2A4C8A},
                {0XFFFA3942,0X8771F681,0X6D9D6122,0XFDE5380C,0XA4BEEA44,
                 0X4BDECFA9,0XF6BB4B60,0XBEBFBC70,0X289B7EC6,0XEAA127FA,
                 0XD4EF3085,0X04881D05,0XD9D4D039,0XE6DB99E5,0X1FA27CF8,
                 0XC4AC5665},
                {0XF4292244,0X432AFF97,0XAB9423A7,0XFC93A039,0X655B59C3,
                 0X8F0CCC92,0XFFEFF47D,0X85845DD1,0X6FA87E4F,0XFE2CE6E0,
                 0XA3014314,0X4E0811A1,0XF7537E82,0XBD3AF235,0X2AD7D2BB,
                 0XEB86D391}};

/**
 * Standard MD5 starting values for a, b, c and d.
 */
private final static int INITIAL_VALUES[]=
               {0X67452301,0XEFCDAB89,
                0X98BADCFE,0X10325476};

/**
 * Reverses each group of four bytes. setHighEnded writes a word most significant byte first, and
 * this table turns that into the least significant byte first order that MD5 outputs.
 */
private static final int SHUFFLE[]=
                      {3,2,1,0,                         // a
                       7,6,5,4,                         // b
                       11,10,9,8,                       // c
                       15,14,13,12};                    // d
   private byte md5Value[]; // The MD5 of the data
   private int  x[]; // 32 bit view of the current 64 byte block

/**
 * Constructor of the MD5 object.
 * @param data data to get a MD5 value of.
 */
   public MD5(byte data[])
   {
      // Throws NullPointerException for null data, since data.length is read first.
      this(data,0,data.length);
   }
/**
 * Constructor of the MD5 object.
 * @param d data to get a MD5 value of.
 * @param ofs offset of the first byte of the data in<code>d</code> to get an MD5 value of.
 * @param len  Length of the data in <code>d</code> to get an MD5 value of.
 */
   public MD5(byte bytes[],int ofs,int len)
   {
      // Pads and hashes bytes[ofs] to bytes[ofs+len-1] in one pass, 64 bytes per block. An index
      // outside bytes throws ArrayIndexOutOfBoundsException while copying.
      int next_final=0;                                 /* Next byte of final data    */
      md5Value=new byte[MD5_LENGTH];                    /* The MD5 value              */
      x=new int[16];                                    /* The data as 16 int's       */
      int i,
          last; // Bytes of final data still to be handled
      byte data[],final_data[];
      data=new byte[64];                                /* For the portion of the     */
                                                        /* data is being handled      */
      final_data=new byte[72];                          /* The final portion of data  */
      // Padding brings the total to 8 bytes short of a multiple of 64. Example: len 3 gives 53
      // padding bytes, and 3+53+8 = 64; len 60 gives 60, and 60+60+8 = 128. last is always 1 to
      // 64, so final_data needs at most 72 bytes.
      i=len&63;
      last=(i<56)?(56-i):120-i;                         /* Number of padding bytes    */
      // The first padding byte has only its top bit set; the rest stay zero.
      final_data[0]=(byte)0X80;                         /* start ff final portion     */
      for(i=1;i<last+8;++i)
         final_data[i]=0;                               /* fill in the padding        */
      // The bit count goes right after the padding, least significant byte first. Only the low 32
      // bits come from len<<3; the four bytes after them keep the zeros from the loop above.
      Net.setLowEnded(final_data,last,len<<3);          /* Fill in the lenght         */
      // From here last counts final bytes not yet copied into a block; the loop ends when it
      // reaches zero.
      last+=8;                                          /* Len in bytes of final data */
      int a,b,c,d;
      a=INITIAL_VALUES[0];
      b=INITIAL_VALUES[1];
      c=INITIAL_VALUES[2];
      d=INITIAL_VALUES[3];
      while(last>0)
      {
         // When len is a multiple of 64 the last data block is full, and the final bytes form one
         // extra block on their own; len 0 gives a single block of padding and length only.
         if(len>0)
         {
            i=(len>64)?64:len; // 64 byte sized section of the data
            int from;
            for(from=0;from<i;++from,++ofs)
               data[from]=bytes[ofs];
            len-=i;
         }
         else
            i=0;
         // A short block is topped up from final_data. Data plus final bytes is a multiple of 64,
         // so the final bytes end exactly at a block boundary.
         if(i<64)
         {
            int to;
            for(to=i;to<64;--last,++to,++next_final)
               data[to]=final_data[next_final];
         }
         int from,
             to=0;
         // Each four bytes become one word, least significant byte first; adding 256 to a negative
         // byte gives its unsigned value. Example: 0x01, 0x02, 0x03, 0x80 give 0x80030201.
         for(from=0;from<64;++to)
         {
            x[to]=((data[from]<0)?256+data[from]:data[from])|
                  (((data[from+1]<0)?256+data[from+1]:data[from+1])<<8)|
                  (((data[from+2]<0)?256+data[from+2]:data[from+2])<<16)|
                  (((data[from+3]<0)?256+data[from+3]:data[from+3])<<24);
            from+=4;
         }
         int aa,
             bb,
             cc,
             dd;
         aa=a;                                          /* Save the current state     */
         bb=b;
         cc=c;
         dd=d;
         // Each step updates one of a, d, c, b in turn. The fifth argument picks a word of x and
         // the sixth is the left rotation; both follow the MD5 schedule.
         a=roundOne(a,b,c,d, 0,  7,OPERATIONS[0][ 0]); /* 1st round                  */
         d=roundOne(d,a,b,c, 1, 12,OPERATIONS[0][ 1]);
         c=roundOne(c,d,a,b, 2, 17,OPERATIONS[0][ 2]);
         b=roundOne(b,c,d,a, 3, 22,OPERATIONS[0][ 3]);
         a=roundOne(a,b,c,d, 4,  7,OPERATIONS[0][ 4]);
         d=roundOne(d,a,b,c, 5, 12,OPERATIONS[0][ 5]);
         c=roundOne(c,d,a,b, 6, 17,OPERATIONS[0][ 6]);
         b=roundOne(b,c,d,a, 7, 22,OPERATIONS[0][ 7]);
         a=roundOne(a,b,c,d, 8,  7,OPERATIONS[0][ 8]);
         d=roundOne(d,a,b,c, 9, 12,OPERATIONS[0][ 9]);
         c=roundOne(c,d,a,b,10, 17,OPERATIONS[0][10]);
         b=roundOne(b,c,d,a,11, 22,OPERATIONS[0][11]);
         a=roundOne(a,b,c,d,12,  7,OPERATIONS[0][12]);
         d=roundOne(d,a,b,c,13, 12,OPERATIONS[0][13]);
         c=roundOne(c,d,a,b,14, 17,OPERATIONS[0][14]);
         b=roundOne(b,c,d,a,15, 22,OPERATIONS[0][15]);
         a=roundTwo(a,b,c,d, 1,  5,OPERATIONS[1][ 0]); /* 2nd round                  */
         d=roundTwo(d,a,b,c, 6,  9,OPERATIONS[1][ 1]);
         c=roundTwo(c,d,a,b,11, 14,OPERATIONS[1][ 2]);
         b=roundTwo(b,c,d,a, 0, 20,OPERATIONS[1][ 3]);
         a=roundTwo(a,b,c,d, 5,  5,OPERATIONS[1][ 4]);
         d=roundTwo(d,a,b,c,10,  9,OPERATIONS[1][ 5]);
         c=roundTwo(c,d,a,b,15, 14,OPERATIONS[1][ 6]);
         b=roundTwo(b,c,d,a, 4, 20,OPERATIONS[1][ 7]);
         a=roundTwo(a,b,c,d, 9,  5,OPERATIONS[1][ 8]);
         d=roundTwo(d,a,b,c,14,  9,OPERATIONS[1][ 9]);
         c=roundTwo(c,d,a,b, 3, 14,OPERATIONS[1][10]);
         b=roundTwo(b,c,d,a, 8, 20,OPERATIONS[1][11]);
         a=roundTwo(a,b,c,d,13,  5,OPERATIONS[1][12]);
         d=roundTwo(d,a,b,c, 2,  9,OPERATIONS[1][13]);
         c=roundTwo(c,d,a,b, 7, 14,OPERATIONS[1][14]);
         b=roundTwo(b,c,d,a,12, 20,OPERATIONS[1][15]);
         a=roundThree(a,b,c,d, 5,  4,OPERATIONS[2][ 0]); /* 3rd round                  */
         d=roundThree(d,a,b,c, 8, 11,OPERATIONS[2][ 1]);
         c=roundThree(c,d,a,b,11, 16,OPERATIONS[2][ 2]);
         b=roundThree(b,c,d,a,14, 23,OPERATIONS[2][ 3]);
         a=roundThree(a,b,c,d, 1,  4,OPERATIONS[2][ 4]);
         d=roundThree(d,a,b,c, 4, 11,OPERATIONS[2][ 5]);
         c=roundThree(c,d,a,b, 7, 16,OPERATIONS[2][ 6]);
         b=roundThree(b,c,d,a,10, 23,OPERATIONS[2][ 7]);
         a=roundThree(a,b,c,d,13,  4,OPERATIONS[2][ 8]);
         d=roundThree(d,a,b,c, 0, 11,OPERATIONS[2][ 9]);
         c=roundThree(c,d,a,b, 3, 16,OPERATIONS[2][10]);
         b=roundThree(b,c,d,a, 6, 23,OPERATIONS[2][11]);
         a=roundThree(a,b,c,d, 9,  4,OPERATIONS[2][12]);
         d=roundThree(d,a,b,c,12, 11,OPERATIONS[2][13]);
         c=roundThree(c,d,a,b,15, 16,OPERATIONS[2][14]);
         b=roundThree(b,c,d,a, 2, 23,OPERATIONS[2][15]);
         a=roundFour(a,b,c,d, 0,  6,OPERATIONS[3][ 0]); /* 4th round                  */
         d=roundFour(d,a,b,c, 7, 10,OPERATIONS[3][ 1]);
         c=roundFour(c,d,a,b,14, 15,OPERATIONS[3][ 2]);
         b=roundFour(b,c,d,a, 5, 21,OPERATIONS[3][ 3]);
         a=roundFour(a,b,c,d,12,  6,OPERATIONS[3][ 4]);
         d=roundFour(d,a,b,c, 3, 10,OPERATIONS[3][ 5]);
         c=roundFour(c,d,a,b,10, 15,OPERATIONS[3][ 6]);
         b=roundFour(b,c,d,a, 1, 21,OPERATIONS[3][ 7]);
         a=roundFour(a,b,c,d, 8,  6,OPERATIONS[3][ 8]);
         d=roundFour(d,a,b,c,15, 10,OPERATIONS[3][ 9]);
         c=roundFour(c,d,a,b, 6, 15,OPERATIONS[3][10]);
         b=roundFour(b,c,d,a,13, 21,OPERATIONS[3][11]);
         a=roundFour(a,b,c,d, 4,  6,OPERATIONS[3][12]);
         d=roundFour(d,a,b,c,11, 10,OPERATIONS[3][13]);
         c=roundFour(c,d,a,b, 2, 15,OPERATIONS[3][14]);
         b=roundFour(b,c,d,a, 9, 21,OPERATIONS[3][15]);
         // The block result is added to the state from before the block; int overflow gives the
         // addition modulo 2^32 that MD5 needs.
         a+=aa;
         b+=bb;
         c+=cc;
         d+=dd;
      }
      // data is reused as scratch for the output. Example: a = 0x01020304 is written as 01 02 03
      // 04, and SHUFFLE turns it into 04 03 02 01.
      Net.setHighEnded(data,0,a);
      Net.setHighEnded(data,4,b);
      Net.setHighEnded(data,8,c);
      Net.setHighEnded(data,12,d);
      for(int to=0;to<16;++to)
         md5Value[to]=data[SHUFFLE[to]];
      // The round methods read x, so they only work during construction.
      x=null;
      a=b=c=d=0;
   }
/**
 * Returns the 128 bit MD5 value.
 * @return The 128 bit MD5 value.
 */
   public byte [] getMD5()
   {
      // Returns the stored array itself; a caller that changes it changes what later calls return.
      return md5Value;
   }
   /**
    * Adds (b AND c) OR (NOT b AND d), word x[s] and constant t to a, rotates left by j and adds b.
    * & binds tighter than |, so no brackets are needed. Rotation counts in the calls lie from 4 to
    * 23.
    */
   private int roundOne(int a,int b,int c,int d,int s,int j,int t)
   {
      int x2=a+((b&c|~b&d)+x[s]+t);
      return(x2<<j|x2>>>(32-j))+b;
   }
   /**
    * Differs from round one only in the mixing function (b AND d) OR (c AND NOT d).
    */
   private int roundTwo(int a,int b,int c,int d,int s,int j,int t)
   {
      int x2=a+((b&d|c&~d)+x[s]+t);
      return(x2<<j|x2>>>(32-j))+b;
   }
   /**
    * Mixes with b XOR c XOR d.
    */
   private int roundThree(int a,int b,int c,int d,int s,int j,int t)
   {
      int x2=a+((b^c^d)+x[s]+t);
      return(x2<<j|x2>>>(32-j))+b;
   }
   /**
    * Mixes with c XOR (b OR NOT d).
    */
   private int roundFour(int a,int b,int c,int d,int s,int j,int t)
   {
      int x2=a+((c^(b|~d))+x[s]+t);
      return(x2<<j|x2>>>(32-j))+b;
   }
}
