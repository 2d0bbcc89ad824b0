package AMS.Client;

class ReadProfileRequest extends AccountRequest {
    public ReadProfileRequest(String userName, String password,
			      String ipAddress, String hostname,
			      String profile) {
	super(userName, password, ipAddress, hostname, READ_PROFILE);
	// After the base fields, the profile name goes before the user name.
	add(profile);
	add(userName);
    }
}
