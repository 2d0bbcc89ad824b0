package AMS.Client;

/**
 * Request for fetching an accounts details.
 */
class AccountDetailsRequest extends AccountRequest{


	/**
	 * Construct details fetching pdu. The bits of the mask select which user details are fetched.
	 */
	public AccountDetailsRequest(String username, String password, String ipAddress, String hostname) {
		super(username,password,ipAddress,hostname,AccountRequest.FETCH_DETAILS);
		// These bits must match the positions AccountDetailsReply reads. An unrequested detail
		// comes back as an empty string.
		add(0x4300); //Fetch positions 8,9,14
		add(username);
		add("");
	}
}
