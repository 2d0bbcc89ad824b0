/*
 * A checked exception without a message; its constructor is package-private.
 */
package AMS.Client;

public class InvalidIPaddressException extends Exception
{

   InvalidIPaddressException()
   {
      super();
   }
}
