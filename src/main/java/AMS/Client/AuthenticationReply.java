package AMS.Client;

/**
 * Reply for authenticatation requests received from a user.
 */
class AuthenticationReply{

	//--------------------------------------------------------------------------------------------//
	//                                  DATA DECLARATIONS                                         //
	//--------------------------------------------------------------------------------------------//

	private byte credentialsCorrect;
	/**
	 * Compared exactly against 6 to decide whether the account is personal.
	 */
	private byte type;
	/**
	 * These are bit masks tested against the credentials byte. Since 6 is 4 plus 2, passing the IP
	 * test implies passing the plain test.
	 */
	private static byte USERNAME_AND_PASSWORD_CORRECT	= 4;
	private static byte ACCOUNT_EXPIRED                 = 8;
	private static byte ALL_USER_DETAILS_CORRECT		= 6;
	/**
	 * 0x46 contains every bit of 0x44 plus 0x02, so access with the IP check implies access
	 * without it.
	 */
	private static byte RESOURCE_USERNAME_CHECK			= 0x44;
	private static byte RESOURCE_USERNAME_IP_CHECK		= 0x46;

	private byte checks[];


	//--------------------------------------------------------------------------------------------//


	/**
	 * Parse packet to construct reply.
	 *
	 * @exception  CannotCommunicateException  Cannot receive packet.
	 */
	AuthenticationReply(PduReceived response, int resources) throws CannotCommunicateException{

		//
		// Parse packet.
		//

		try{

			if(response.getByte() != 2)
				throw new CannotCommunicateException();

			credentialsCorrect = response.getByte();
			type               = response.getByte();
			// One access byte per resource, in request order. The count comes from the caller
			// rather than the packet, so it must equal the number of codes sent.
			checks             = new byte[resources];

			for(int c=0; c<resources; c++)
				checks[c] = response.getByte();
		}
		catch(Exception e){
			// Any parse failure, such as a short packet, becomes a communication failure.
			throw new CannotCommunicateException();
		}
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Return true if account can access a specific resource.
	 * @param resourceNumber  Resource number
	 * @return  true if the user can access the resource, false otherwise
	 */
	public boolean canAccess(int resourceNumber){
		return (checks[resourceNumber] & RESOURCE_USERNAME_CHECK) == RESOURCE_USERNAME_CHECK;
	}

	/**
	 * Return true if account can access a specific resource.
	 * @param resourceNumber  Resource number
	 * @return  true if the user can access the resource, false otherwise
	 */
	public boolean canAccessWithIPCheck(int resourceNumber)
	{
		return (checks[resourceNumber] & RESOURCE_USERNAME_IP_CHECK) == RESOURCE_USERNAME_IP_CHECK;
	}

	//--------------------------------------------------------------------------------------------//


	/**
	 * Return true if the account has expired.
	 * @return  true if expired
	 */
	public boolean hasExpired(){
		// The expiry flag is read from the credentials byte, not the type byte.
		return (credentialsCorrect & ACCOUNT_EXPIRED) == ACCOUNT_EXPIRED;
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Return true if account is personal.
	 * @return  true if account is personal
	 */
	public boolean isPersonal(){
		// This is an exact match on the whole byte, unlike the masked flag tests.
		return type == ALL_USER_DETAILS_CORRECT;
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Return true if username and password are correct (without IP check).
	 * @return  true if username and password are correct
	 */
	public boolean usernamePasswordCorrect()
	{
		return (credentialsCorrect & USERNAME_AND_PASSWORD_CORRECT) == USERNAME_AND_PASSWORD_CORRECT;
	}

	/**
	 * Return true if username and password are correct (with IP check).
	 * @return  true if username and password are correct
	 */
	public boolean usernamePasswordIPCorrect()
	{
		return (credentialsCorrect & ALL_USER_DETAILS_CORRECT) == ALL_USER_DETAILS_CORRECT;
	}
}
