package AMS.Client;

class WriteProfileRequest extends AccountRequest {
    public WriteProfileRequest(String userName, String password,
			       String ipAddress, String hostname,
			       String profile, String key, String value) {
	super(userName, password, ipAddress, hostname, WRITE_PROFILE);
	// The profile name and user name go as in ReadProfileRequest, then the key and the value.
	add(profile);
	add(userName);
	add(key);
	add(value);
    }
}
