package AMS.Client;

/**
 * Request for fetching an accounts groups.
 */
class AccountGroupsRequest extends AccountRequest{


	/**
	 * Construct groups request pdu.
	 *
	 * @param username  Username that the user entered.
	 */
	public AccountGroupsRequest(String username, String password, String ipAddress, String hostname) {
		super(username,password,ipAddress,hostname,AccountRequest.GROUPS);
		// The body follows the common fields written by AccountRequest: a boolean, then the
		// username.
		add(true);
		add(username);
	}
}
