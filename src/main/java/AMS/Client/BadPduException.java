package AMS.Client;

/**
 * Exception thrown indicating an error whilst sending or receiving a pdu.
 */
class BadPduException extends Exception{

	//--------------------------------------------------------------------------------------------//


	/**
	 * Constructs a BadPduException
	 * @param message  Error detail
	 */
	public BadPduException(String message){
		// The prefix marks every message as a pdu error. For example, "short" becomes "Bad pdu -
		// short".
		super("Bad pdu - "+message);
	}


	//--------------------------------------------------------------------------------------------//


}
