/*
 * A checked exception with no message, created only inside this package.
 */
package AMS.Client;

public class InvalidUsernameException extends Exception
{

   InvalidUsernameException()
   {
      super();
   }
}
