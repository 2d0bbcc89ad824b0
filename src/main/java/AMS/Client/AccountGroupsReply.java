package AMS.Client;

/**
 * Reply for fetching an accounts groups.
 */
class AccountGroupsReply{

	private String[] groups;


	//--------------------------------------------------------------------------------------------//


	/**
	 * Store users groups.
	 *
	 * @exception  CannotCommunicateException  Response from servers was bad/not received
	 */
	public AccountGroupsReply(PduReceived response) throws CannotCommunicateException{

		try{

			// Any status other than 2 is a failed exchange and is rethrown below as
			// CannotCommunicateException.
			if(response.getByte() != 2)
				throw new CannotCommunicateException();
			else{

				int stringCount = response.numberOfStrings();

				// A reply with no strings is reported as null, not an empty array, so callers must
				// test for null.
				if(stringCount == 0)
					groups = null;
				else{

					groups = new String[stringCount];

					for(int c=0; c<stringCount; c++)
						groups[c] = response.getString();
				}
			}
		}
		catch(Exception e){
			groups = null;
			throw new CannotCommunicateException();
		}
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Return users groups.
	 * @return  Groups or null if there are none
	 */
	public String[] getGroups(){
		return groups;
	}
}
