package AMS.Client;

class TransferTokenRequest extends PduToTransmit {

    private static byte TRANSFER_TOKEN = 0x32;
    private static boolean ttoken = false;    
    /**
     * Fields go out in this fixed order: credentials, IP address, host, message type, flag,
     * resource code.
     */
    public TransferTokenRequest(String username, String password, String ipAddress,
				String hostname, String resourceCode) {
	add(username);
	add(password);
	add(ipAddress);
	add(hostname);
	add(TRANSFER_TOKEN);
	add(ttoken);   //Transfer token flag is false.
	add(resourceCode);
    }
}
