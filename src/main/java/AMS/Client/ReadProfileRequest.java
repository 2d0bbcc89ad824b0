package AMS.Client;

class ReadProfileRequest extends AccountRequest {
    public ReadProfileRequest(String userName, String clientToken,
			      String sessionToken, String host,
			      String transferToken) {
	super(userName, clientToken, sessionToken, host, READ_PROFILE);
	// After the base fields, the transfer token goes before the user name.
	add(transferToken);
	add(userName);
    }
}
