package AMS.Client;

class WriteProfileRequest extends AccountRequest {
    public WriteProfileRequest(String userName, String clientToken,
			       String sessionToken, String host,
			       String transferToken, String key, String value) {
	super(userName, clientToken, sessionToken, host, WRITE_PROFILE);
	// The profile name and user name go as in ReadProfileRequest, then the key and the value.
	add(transferToken);
	add(userName);
	add(key);
	add(value);
    }
}
