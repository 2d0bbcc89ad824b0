package AMS.Client;

class WriteProfileReply {
    public WriteProfileReply(PduReceived aPdu) throws CannotCommunicateException {
	// Only a leading 2 is success; a failed read also becomes CannotCommunicateException.
	try {
	    // If the first byte isn't an OK, then throw an exception.
	    if (aPdu.getByte() != 2)
		throw new CannotCommunicateException();
	}
	catch (Exception e) {
	    throw new CannotCommunicateException();
	}
    }
}
