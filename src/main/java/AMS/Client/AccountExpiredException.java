package AMS.Client;

/**
 * Exception class to indicate that the account has expired.
 */
public class AccountExpiredException extends Exception{

	/**
	 * Package-private, so code outside this package can catch it but not raise it.
	 */
	AccountExpiredException(){	}


}
