package AMS.Client;

/**
 * Reply for fetching an accounts details.
 */
class AccountDetailsReply{

	private String[] groups;
	private String   department;
	private String   institution;
	private String   siteEmail;


	//--------------------------------------------------------------------------------------------//


	/**
	 * Store users details.
	 *
	 * @exception  CannotCommunicateException  Response from servers was bad/not received
	 */
	public AccountDetailsReply(PduReceived response) throws CannotCommunicateException{

		try{

			// The first byte is a status. Any value other than 2 counts as a failed exchange.
			if(response.getByte() != 2)
				throw new CannotCommunicateException();

			int    details          = response.getInt();
			int    stringCount      = response.numberOfStrings();
			String string[]         = new String[stringCount];

			for(int c=0; c<stringCount; c++)
				string[c] = response.getString();

			// Each of the low 23 mask bits says whether that detail's string is present. Present
			// strings arrive in bit order, so each set bit takes the next string index. For
			// example, mask 0x4300 sets bits 8, 9 and 14, which get positions 0, 1 and 2.
			int stringPos[] = new int[23];
			int currentPos  = 0;

			for(int c=0; c<23; c++){

				if((details & 0x01) == 0x01)
						stringPos[c] = currentPos++;
				else	stringPos[c] = -1;

				details >>= 1;
			}

			//
			// Not all details may be present in the returned details. If so, the position is -1.
			// Other returned details are ignored.
			//

			// Department.
			if(stringPos[9] != -1)  department = string[stringPos[9]];
			else					department = "";

			// Institution.
			if(stringPos[8] != -1)  institution = string[stringPos[8]];
			else					institution = "";

			// Site email.
			if(stringPos[14] != -1)	siteEmail = string[stringPos[14]];
			else					siteEmail = "";
		}
		catch(Exception e){
			// Any parse failure, including a missing string or a position past the string count,
			// is reported as a communication failure.
			throw new CannotCommunicateException();
		}
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Get accounts department.
	 * @return  Department
	 */
	public String getDepartment(){
		return department;
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Get accounts institution.
	 * @return  Instition
	 */
	public String getInstitution(){
		return institution;
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Get accounts site email.
	 * @return  site email
	 */
	public String getSiteEmail(){
		return siteEmail;
	}
}
