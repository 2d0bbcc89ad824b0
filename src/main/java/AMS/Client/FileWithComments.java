package AMS.Client;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 *
 * Class used to deal configuration  data which can have comment lines
 *
 */

class FileWithComments extends FileInputStream
{

   /**
    * Character type for the end of a line
    */

   private static final int NEW_LINE = 0;

   /**
    * Character type used for a space character
    */

   private static final int SPACE  = 1;

   /**
    * Character type used for the comment character
    */

   private static final int COMMENT = 2;

   /**
    * Character type used for all other characters
    */

   private static final int OTHER = 3;

   /**
    * Character type used for the end of the file
    */

   private static final int EOF = 4;

   /**
    * Matrix flags used for driving the state finite state machine
    */

   private static final int DELIVER_WORD = 0x80;

   /**
    * Matrix flags used for driving the state finite state machine
    */

   private static final int ADD_TO_WORD = 0x100;

   /**
    * Transitions indexed by state and character type; the low four bits hold the next state
    * (0 between words, 1 in a comment, 2 in a word, 3 at the end of the file)
    */

   private static final int [][] matrix =
   {
      /* between words */    { 0, 0, 1, ADD_TO_WORD | 2, DELIVER_WORD | 3 },
      /* in a comment  */    { 0, 1, 1, 1, DELIVER_WORD | 3 },
      /* in a word     */    { DELIVER_WORD | 0, DELIVER_WORD | 0, DELIVER_WORD | 1, ADD_TO_WORD | 2, DELIVER_WORD | 3 }
   };

   /**
    * The current state of the processing of the file
    */

   private int state = 0;

   /**
    * The current line number as the file is read
    */

   private int lineNumber = 1;

   /**
    * The character read before the current one, so a carriage return and line feed end one line
    */

   private int previous = -1;

   /**
    * Create a new File with Comments object
    *
    * @param     filename              The name of the file to read from
    */

   public FileWithComments(String filename)
      throws FileNotFoundException
   {
      super(filename);
   }

   /**
    * Close the file, ignoring any error
    */

   public void finialize()
   {
      try { close();} catch (Exception e) {};
   }

   /**
    * Return the current line number
    *
    * @return      The current line number
    */

   protected int getLineNumber()
   {
      return lineNumber;
   }

   /**
    * Get the next word from the file ignoring commented words
    *
    * @return    The next word in the file or null if one cannot be identified
    */

   public String getNextWord()
   {
      int value;
      int type;
      int action;
      StringBuffer buffer = null;

      // The end of the file has already been reached

      if (state == 3) return null;
      do
      {
         try
         {
            value = read();
         }
         catch (Exception e)
         {
            value = -1;
         }

         switch (value)
         {
            case -1:
               type = EOF;
               break;
            case 32:
            case 9:
               type = SPACE;
               break;
            case 13:
            case 10:
               if (value == 13 || previous != 13) lineNumber++;
               type = NEW_LINE;
               break;
            case '#':
               type = COMMENT;
               break;
            default:
               type = OTHER;
         }

         previous = value;
         action = matrix[state][type];
         state = action & 0xf;
         if ((action & ADD_TO_WORD) == ADD_TO_WORD)
         {
            if (buffer == null) buffer = new StringBuffer();
            buffer.append((char)value);
         }
      } while ((action & DELIVER_WORD) != DELIVER_WORD);

      if (buffer == null) return null;
      else
         return buffer.toString();
   }
}
