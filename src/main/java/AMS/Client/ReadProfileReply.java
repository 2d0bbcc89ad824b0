package AMS.Client;

class ReadProfileReply {
    private NameValueList profile = null;

    public ReadProfileReply(String profileName, PduReceived aPdu)
	throws CannotCommunicateException {
	int i, ne;
	try {
	    
	    // If the first byte isn't an OK, then throw an exception.
	    if (aPdu.getByte() != 2)
		throw new CannotCommunicateException();
	    
	    // Get the number of strings.  If there are an odd number, then
	    // something has gone wrong.
	    int numberOfStrings = aPdu.numberOfStrings();
	    if ((numberOfStrings & 1) == 1)
		throw new CannotCommunicateException();
	    
	    // Create a blank name-value list
	    profile = new NameValueList(profileName);
	    
	    // For each pair, read them in.
	    ne =  numberOfStrings / 2;
	    // Each pair takes two strings, name first then value; six strings give three entries.
	    for (i = 0; i < ne; i += 1) {
		String name = aPdu.getString();
		String value = aPdu.getString();
		profile.add(name, value);
	    }
	} catch (Exception e) {
	    // Any failure, including the checks above, leaves no partly filled profile and is reported
	    // as CannotCommunicateException.
	    profile = null;
	    throw new CannotCommunicateException();
	}
    }

    public NameValueList getProfile() {
	return profile;
    }

}
