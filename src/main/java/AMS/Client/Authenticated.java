package AMS.Client;

/**
 * Once a user has successfully authenticated, and has access to at least one resource their details
 * are stored inside the authenticated class.<p>
 *
 * Various pieces of information about the user can be fetched, as well as
 *
 * </dd>Access rights to resources
 * </dd>Personal profiles
 * </dd>Transfer tokens
 * </dd>Usage logs
 * </dl>
 */
public class Authenticated{

	//-------------------------------------------------------------------------------------------//
	//									  DATA DECLARATIONS
	//-------------------------------------------------------------------------------------------//

	private String[] resources;
	private boolean[] canAccess;
	private boolean isPersonal;
	private boolean detailsFetched;
	/**
	 * Set before the first fetch. If it is true while detailsFetched is still false, a fetch has
	 * failed, and later calls fail at once without retrying.
	 */
	private boolean triedToFetch;

	// Details.
	private String[] groups;
	private String department;
	private String institution;
	private String siteEmail;


	// Connection details.
	private ConnectionDetailsList accountServers;
	private ConnectionDetailsList statsServers;

	// Account details.
	private String username;
	/**
	 * The credentials are kept because every later request sends them again.
	 */
	private String password;
	private String ipAddress;
	private String hostname;

	// Profile.
	private Profile profile = new Profile();


	//-------------------------------------------------------------------------------------------//


	/**
	 * Create reply class from details passed from the user authentication request pdu.
	 *
	 * @exception  AccountExpiredException  Raised if account expired.
	 * @exception  IncorrectCredentialsException Raised if passwod incorrect.
	 * @exception  NoResourceAccessException Raised if user cannot access any resource at all.
	 */
	Authenticated(	AuthenticationReply reply,
					String[] resources,
					String username,
					String password,
					String ipAddress,
					String hostname,
					ConnectionDetailsList accountServers,
					ConnectionDetailsList statsServers,
					boolean checkIpForPersonal,
					boolean checkIpForAccess)
						throws 	AccountExpiredException,
								NoResourceAccessException,
								IncorrectCredentialsException {

		detailsFetched = false;
		triedToFetch = false;

		// The caller's array is copied entry by entry below, so later changes to it do not affect
		// access checks.
		this.resources = new String[resources.length];
		this.canAccess = new boolean[resources.length];

		//
		// Check credentials are correct and user can access at least 1 resource.
		//

		if(reply.hasExpired())
			throw new AccountExpiredException();

		// The expiry check comes first, so an expired account reports AccountExpiredException even
		// when the password is wrong.
		this.isPersonal = reply.isPersonal();

		// Personal accounts follow checkIpForPersonal and access accounts follow checkIpForAccess.
		// The choice governs both the credential test and the per-resource test.
		boolean checkIp = false;
		if(isPersonal)
		{
			checkIp = checkIpForPersonal;
		}
		else
		{
			checkIp = checkIpForAccess;
		}

		// The IP test requires every bit the plain test needs plus one more, so it is the stricter
		// of the two.
		if( checkIp )
		{
			if(!reply.usernamePasswordIPCorrect())
				throw new IncorrectCredentialsException();
		}
		else
		{
			if(!reply.usernamePasswordCorrect())
				throw new IncorrectCredentialsException();
		}

		boolean canAccessAnyResources = false;

		// canAccess lines up by index with resources, and the reply holds one access byte per
		// resource in request order.
		for(int a=0; a<resources.length; a++){

			this.resources[a] = resources[a];
			if( checkIp )
			{
				canAccess[a] = reply.canAccessWithIPCheck(a);
			}
			else
			{
				canAccess[a] = reply.canAccess(a);
			}

			if(canAccess[a]) {
				canAccessAnyResources = true;
			}
		}

		// Throwing here means no object is ever built for a user who can reach no resource.
		if(!canAccessAnyResources)
			throw new NoResourceAccessException();

		//
		// Store variables for future requests.
		//

		// Authentication details.
		this.username = username;
		this.password = password;
		this.ipAddress = ipAddress;
		this.hostname = hostname;

		// Servers.
		this.accountServers = accountServers;
		this.statsServers = statsServers;

		//
		// Details.
		//

		groups        = null;
		// The details stay null until the first getter calls fetchDetails.
		department    = null;
		institution   = null;
		siteEmail     = null;
	}

	//-------------------------------------------------------------------------------------------//

	/**
	 * Fetch all the details.
	 *
	 * @exception  CannotCommunicateException  Cannot communicate with servers, fetch failed.
	 */
	private void fetchDetails() throws CannotCommunicateException
	{
		// Locking on this makes the fetch run once. Concurrent callers wait, then find either
		// detailsFetched or triedToFetch set.
		synchronized(this)
		{//Once per authenticated object
			if(!detailsFetched)
			{
				// An earlier attempt failed. It is not retried, and every later call fails
				// straight away.
				if(triedToFetch)
					throw new CannotCommunicateException();

				// Set before any network call, so an exception thrown below leaves it set.
				triedToFetch = true;

				//Fetch the groups
				fetchGroups();
				//Fetch account details
				AccountDetailsReply reply;

				try
				{
					AccountDetailsRequest request = new AccountDetailsRequest(
															username,
															password,
															ipAddress,
															hostname);

					reply = new AccountDetailsReply(accountServers.transmit(request));
				}
				catch( CannotCommunicateException ex )
				{
					// Drops the groups just fetched, so a failed details fetch leaves no partial
					// state.
					groups = null;
					throw ex;
				}

				// reply is always assigned here, because the catch rethrows.
				department    = reply.getDepartment();
				institution   = reply.getInstitution();
				siteEmail	  = reply.getSiteEmail();
				detailsFetched = true;
			}
		}
	}

	//-------------------------------------------------------------------------------------------//

	/**
	 * Fetch only the accounts groups.
	 *
	 * @exception  CannotCommunicateException Raised if cannot communicate.
	 */
	private void fetchGroups() throws CannotCommunicateException
	{
		//
		// Fetch the groups.
		//

		try
		{
			AccountGroupsRequest request = new AccountGroupsRequest(
												username,
												password,
												ipAddress,
												hostname );

			AccountGroupsReply reply = new AccountGroupsReply(accountServers.transmit(request));

			// Null when the account has no groups.
			groups = reply.getGroups();
		}

		catch( CannotCommunicateException ex ){
			groups = null;
			throw ex;
		}
	}
	//-------------------------------------------------------------------------------------------//


	/**
	 * Fetch an authentication token.
	 *
	 * @return  A String containing a authentication token
	 * @exception  CannotCommunicateException  Raised if cannot communicate with servers.
	 */
	public String getAuthToken() throws CannotCommunicateException
	{
		// Profile calls lock profile rather than this, so they never wait behind a details fetch.
		synchronized( profile )
		{ // Allow only one profile operation at at time for this object
			// Reads key TOKEN under a fixed resource code instead of a caller's code, so no access
			// check applies.
			return profile.read( accountServers, username, password, ipAddress, hostname, "<ATHENS_LTOKEN>", "TOKEN" );
		}
	}

	//--------------------------------------------------------------------------------------------//


	/**
	 * Return true/false if an account can/cannot access a particular resource.
	 * @param resourceNumber  The resource number to return access rights for.
	 * @return  true if a user can access the resource, false otherwise.
	 */
	public boolean getCanAccess(int resourceNumber){
		// The index follows the order of the resources passed at authentication. An index out of
		// range throws ArrayIndexOutOfBoundsException.
		return canAccess[resourceNumber];
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Return true/false if an account can/cannot access a particular resource.
	 * @param resourceCode  The resource code to return access rights for.
	 * @return  true if a user can access the resource, false otherwise.
	 */
	public boolean getCanAccess(String resourceCode){

		// A linear search in which the first match wins. An unknown or null code counts as no
		// access.
		for(int a=0; a<resources.length; a++)
		{
			if(resources[a].equals(resourceCode))
			{
				return canAccess[a];
			}
		}
		return false;
	}

	//--------------------------------------------------------------------------------------------//


	/**
	 * Fetch accounts department.
	 *
	 * @exception  CannotCommunicateException  Raised if cannot communicate with servers.
	 * @return  Department
	 */
	public String getDepartment() throws CannotCommunicateException {
		fetchDetails();
		return department;
	}

	//--------------------------------------------------------------------------------------------//


	/**
	 * This method gets the expiry time from the ltoken.
	 * @param threeDesToken  The three des token used in remote authentication.
	 * @return  The expiry time of this token or zero if not valid.
	 */
	public long getExpiryTime(String threeDesToken){

		// Characters 1 to 18 of the token are decoded, so a token shorter than 19 characters
		// throws from substring. Only a rejected decode gives 0.
		long    expiryTime 	= 0;
			char    data_int[] 	= new char[4];
			String  odata      	= null;

			// After the second pad the decoder reads one more character, the appended "0", and it
			// is never checked.
			if((odata = Base64.decode(new StringBuffer(String.valueOf(threeDesToken.substring(1,19))).append("==0").toString())) != null){
				data_int = odata.substring(0,4).toCharArray();
				// The first four decoded characters form a big-endian value. For example,
				// 0x00,0x01,0x02,0x03 gives 0x00010203, which is 66051.
				expiryTime = ((data_int[0]<<24) | (data_int[1]<<16) | (data_int[2]<<8) | data_int[3]);
		}
		return expiryTime;

	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Return the users groups. Groups are used to store miscellaneous pieces of information about a
	 * user.
	 *
	 * @exception  CannotCommunicateException  Raised if cannot communicate with servers.
	 * @return  An array of Strings, or null if there are no groups.
	 */
	public String[] getGroups() throws CannotCommunicateException {

		fetchDetails();

		if(groups == null)
			return null;
		else{

			// Returns a copy, so callers cannot change the cached groups.
			String[] fetchedGroups = new String[groups.length];
			System.arraycopy(groups, 0, fetchedGroups, 0, groups.length);

			return fetchedGroups;
		}
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Fetch accounts institution.
	 *
	 * @exception  CannotCommunicateException  Raised if cannot communicate.
	 * @return  Institution string.
	 */
	public String getInstitution() throws CannotCommunicateException
	{
		fetchDetails();
		return institution;
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Return true if this is an access (not personal) account.
	 * @return  true if the account is not personal.
	 */
	public boolean getIsAccess(){
		return !isPersonal;
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Return true if this is a personal account.
	 * @return  true if the account is personal.
	 */
	public boolean getIsPersonal(){
		return isPersonal;
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Get the site code for that this authentication took place with.
	 * @return  Site code
	 */
	public String getSiteCode(){
		// ClientConfiguration rejects usernames shorter than 6 characters before creating this
		// object, so the first 3 characters exist.
		return username.substring(0,3);
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Fetch accounts site email.
	 * @return  Site email
	 */
	public String getSiteEmail() throws CannotCommunicateException
	{
		fetchDetails();
		return siteEmail;
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Fetch an accounts transfer token for a resource accessible by this user.
	 *
	 * @param resourceCode  Resource code
	 * @exception  CannotCommunicateException  Cannot communicate with servers, fetch failed.
	 * @exception  PermissionDeniedException  Insufficient permissions to fetch a token.
	 * @return  A transfer token
	 */
	public String getTransferToken(String resourceCode)
		throws CannotCommunicateException, PermissionDeniedException
	{
		// There is no client-side access check here, and both exception types reach the caller
		// unchanged.
		try
		{
			TransferTokenRequest request = new TransferTokenRequest(
												username,
												password,
												ipAddress,
												hostname,
												resourceCode );

			TransferTokenReply reply = new TransferTokenReply(accountServers.transmit(request));
			return reply.getTransferToken();
		}
		catch( CannotCommunicateException ex )
		{
			throw ex;
		}
		catch( PermissionDeniedException ex )
		{
			throw ex;
		}
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Fetch accounts username.
	 *
	 * @return  Username
	 */
	public String getUsername(){
		return username;
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Log a user accessing one/many resources to a central location.
	 *
	 * @param resources  An array of resource keys to log as having been accessed.
	 * @exception  CannotCommunicateException  Raised if cannot log.
	 */
	public void log(String[] resources) throws CannotCommunicateException{

		//
		// Create string packet. Only add strings to array we are allowed access to.
		//

		int 	newResources = 0;
		// Sized for the case where every requested code is accessible. Only the first newResources
		// entries are filled, and that count is passed on.
		String	accessArray[] = new String[resources.length];

		for(int a=0; a<resources.length; a++)
		{
			for(int b=0; b<this.resources.length; b++)
			{
				if(this.resources[b].equals(resources[a]))
				{
					if(this.canAccess[b])
					{
						accessArray[newResources] = resources[a];
						newResources++;
					}
					// Stops at the first matching known code. Unknown and inaccessible codes are
					// left out, and duplicates in the input are each logged.
					break;
				}
			}
		}

		//
		// Log.
		//

		if(newResources > 0){

			LogStatsRequest request = new LogStatsRequest(ipAddress, hostname, username, accessArray,newResources);
			// A failed transmit is swallowed here, so a logging failure does not reach the caller.
			try
			{
				// Ignore success/failure.
				new LogStatsReply(statsServers.transmit(request));
			}
			catch(CannotCommunicateException ex)
			{
			}
		}
	}

	//--------------------------------------------------------------------------------------------//


	/**
	 * Fetch a particular profile item.
	 *
	 * @param resourceCode  Resource key
	 * @param key  Profile key
	 * @exception  CannotCommunicateException  Raised if cannot fetch profile item.
	 * @return  The profile item specified
	 */
	public String readProfile(String resourceCode, String key) throws CannotCommunicateException
	{
		// Security check is carried out on the server.

		if(!getCanAccess(resourceCode))
			throw new CannotCommunicateException();

		// Unknown or denied codes have already been turned into CannotCommunicateException, not a
		// permission error.
		synchronized( profile )
		{ // Allow only one profile operation at at time for this object
			return profile.read( accountServers, username, password, ipAddress, hostname, resourceCode, key );
		}
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Write to a particular profile item.
	 * @param resourceCode  Resource code
	 * @param key  Profile key to write to
	 * @param value  Value to assign profile
	 * @exception  CannotCommunicateException  Raised if cannot write to profile.
	 */
	public void writeProfile(String resourceCode, String key, String value) throws CannotCommunicateException{

		// Security check is carried out on the server.

		if(!getCanAccess(resourceCode))
			throw new CannotCommunicateException();

		synchronized(profile) //Allow only one profile operation at at time for this object
		{
			profile.write(accountServers, username, password, ipAddress, hostname, resourceCode, key, value);
		}
	}
}
