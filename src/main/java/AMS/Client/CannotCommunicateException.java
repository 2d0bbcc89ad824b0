package AMS.Client;

/**
 * Exception thrown indicating an inability to communicate with the servers. This may be for a number
 * of reasons.
 */
public class CannotCommunicateException extends Exception{

	/**
	 * Constructs a CannotCommunicateException
	 */
	CannotCommunicateException(){
		// The message is fixed, so parse and transport failures look the same to callers.
		super("Cannot communicate");
	}
}
