/*
 * Builds the header shared by every account request PDU: the four credential strings, then a
 * message-type byte. Subclasses call this constructor first, so their own fields follow the type
 * byte.
 */
package AMS.Client;

/**
 * Generic account request.
 */
class AccountRequest extends PduToTransmit{

	//--------------------------------------------------------------------------------------------//
	//                                 DATA DECLARATIONS
	//--------------------------------------------------------------------------------------------//

	protected static byte AUTHENTICATION = 1;
	/**
	 * Message-type codes that subclasses pass as the header's final field.
	 */
	protected static byte FETCH_DETAILS  = 3;
	protected static byte GROUPS         = 5;
	protected static byte READ_PROFILE   = 4;
	protected static byte WRITE_PROFILE  = 28;


	//--------------------------------------------------------------------------------------------//


	/**
	 * Account request pdu.
	 */
	public AccountRequest(	String username, String password, String ipAddress, String hostname,
							byte   messageType){
		// Fields are added positionally, so this order defines the wire layout.
		add(username);
		add(password);
		add(ipAddress);
		add(hostname);
		add(messageType);
	}
}
