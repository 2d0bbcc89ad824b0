package AMS.Client;

/**
 * The client throws an exception to indicate the resource cannot be
 * accessed, this is equivalent to the access being denied.
 */
public class NoResourceAccessException extends Exception
{
/**
 * Constructor for the <code>NoResourceAccessException</code> exception.
 */
   NoResourceAccessException()
   {
   }
}
