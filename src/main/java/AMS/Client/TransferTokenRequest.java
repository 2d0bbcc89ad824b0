package AMS.Client;

class TransferTokenRequest extends PduToTransmit {

    private static byte ADD_ENTRY = 0x32;
    private static boolean ttoken = false;    
    /**
     * Fields go out in this fixed order: credentials, client token, host, add-entry code, flag,
     * entry.
     */
    public TransferTokenRequest(String user, String password, String clientToken,
				String host, String transferEntry) {
	add(user);
	add(password);
	add(clientToken);
	add(host);
	add(ADD_ENTRY);
	add(ttoken);   //Transfer token flag is false.
	add(transferEntry);
    }
}
