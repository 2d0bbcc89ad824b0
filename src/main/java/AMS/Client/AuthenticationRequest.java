package AMS.Client;

/**
 * Request for authentication for user.
 */
class AuthenticationRequest extends AccountRequest{


	/**
	 * Construct authentication request pdu.
	 */
	public AuthenticationRequest(String username, String password, String ipAddress, String hostname, String[] resources) {

		super(username, password, ipAddress, hostname, AccountRequest.AUTHENTICATION);

		// Resource codes follow the common fields in array order, and the reply's access bytes use
		// the same order.
		for(int a=0;a<resources.length;a++)
			add(resources[a]);
	}
}
