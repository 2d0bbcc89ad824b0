/*
 * Parses a transfer-token reply: status byte 2 yields the token, byte 1 raises
 * PermissionDeniedException, and any other status or read failure raises
 * CannotCommunicateException with the token set empty.
 */
package AMS.Client;

class TransferTokenReply {

    private static byte PERMISSION_DENY = 0x01;
    private String ttoken = null;

    public TransferTokenReply(PduReceived aPDU)
	throws CannotCommunicateException, PermissionDeniedException {
	
	int num;
	byte firstByte;
	
	try {
	    firstByte = aPDU.getByte();
	    if (firstByte == 2) {
		num = aPDU.numberOfStrings();
		if (num == 0)
		    ttoken = "";
		// When several strings are present each overwrites the previous, so only the last is kept;
		// three strings leave the third.
		for (int i = 0; i < num; i += 1)
		    ttoken = aPDU.getString();
	    }
	    else if (firstByte == PERMISSION_DENY) {
		throw new PermissionDeniedException();
	    }
	    else {
		throw new CannotCommunicateException();
	    }
        } catch (PermissionDeniedException denyException) {
	    ttoken = "";
	    throw denyException;
	} catch (Exception e) {
	    ttoken = "";
	    throw new CannotCommunicateException();
	}
    }

    public String getTransferToken() {
	return ttoken;
    }
}
