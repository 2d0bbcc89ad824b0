/*
 * A message-less checked exception that only classes in this package can create.
 */
package AMS.Client;

public class InvalidPasswordException extends Exception
{

   InvalidPasswordException()
   {
      super();
   }
}
