package AMS.Client;

/**
 * The client throws an exception to indicate the client can't request a
 * command because it does not have high enough privileges.
 */
public class PermissionDeniedException extends Exception
{
/**
 * Constructor for the <code>PermissionDeniedException</code> exception.
 */
   PermissionDeniedException()
   {
      // The message is fixed; the package-private constructor keeps creation inside this package.
      super("Permission Denied");
   }
}
