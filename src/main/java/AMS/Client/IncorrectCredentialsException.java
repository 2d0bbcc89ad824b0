/*
 * A checked exception that carries no message, constructible only within this package.
 */
package AMS.Client;

public class IncorrectCredentialsException extends Exception
{

   IncorrectCredentialsException()
   {
      super();
   }
}
