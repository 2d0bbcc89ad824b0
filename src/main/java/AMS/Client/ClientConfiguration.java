package AMS.Client;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Client configuration class - used client wide stuff.
 */
public class ClientConfiguration
{
	//--------------------------------------------------------------------------------------------//
	//                                     DATA DECLARATIONS                                      //
	//--------------------------------------------------------------------------------------------//

	// Max/min lengths defined for AMS usernames and passwords.
	/**
	 * Both bounds are inclusive, so lengths 6 to 20 are accepted.
	 */
	private static final int    MAX_ACCOUNTS_USERNAME = 20;
	private static final int    MIN_ACCOUNTS_USERNAME =  6;
	private static final int    MAX_ACCOUNTS_PASSWORD = 20;
	private static final int    MIN_ACCOUNTS_PASSWORD =  6;
	/**
	 * Only an upper bound applies to the IP address, so an empty address passes.
	 */
	private static final int    MAX_IP_ADDRESS        = 30;

	private ConnectionDetailsList athensAccountServers;
	private ConnectionDetailsList athensStatsServers;
	/**
	 * When set, every password must have LTOKEN form, and IP checks are skipped.
	 */
	private boolean ssoOnlyMode;


	//--------------------------------------------------------------------------------------------//


	/**
	 * Set up configuration.
	 *
	 * @param  configurationLocation  Location of configuration file.
	 *
	 * @exception  ConfigurationException  Cannot read configuration file
	 */
	public ClientConfiguration(String configurationLocation) throws
				ConfigurationException
	{
		//
		// Get configuration.
		//
		ConfigurationFile conf;
		conf = new ConfigurationFile(configurationLocation);

		athensAccountServers = conf.getAthensAccountServers();
		athensStatsServers   = conf.getAthensStatsServers();
		ssoOnlyMode 		 = conf.getSSOOnlyMode();
	}

	//--------------------------------------------------------------------------------------------//

	/**
	 * Login with supplied information.
	 *<pre>
	 * @param username  DO NOT VALIDATE USERNAME/PASSWORD/ipAddress, not safe for applets to do this
	 * @param resources  Resource codes to check access for
	 * @exception  AccountExpiredException  Account expired
	 * @exception  CannotCommunicateException  Bad communication
	 * @exception  InvalidUsernameException  Length of username incorrect
 	 * @exception  InvalidPasswordException  Length of password incorrect
 	 * @exception  InvalidIPaddressException Length of IP address too long
	 * @exception  NoResourceAccessException  No resource access
	 * @see  Authenticated()  Authenticated request for information
	 */
	public Authenticated authenticate(	String username,
										String password,
										String ipAddress,
										String hostname,
										String[] resources,
										boolean checkIpForPersonal,
										boolean checkIpForAccess)
		throws 	CannotCommunicateException,
				AccountExpiredException,
				NoResourceAccessException,
				IncorrectCredentialsException,
				InvalidUsernameException,
				InvalidPasswordException,
				InvalidIPaddressException
	{
		/*
		 * Do some validations before contacting server.
		 */
		if(username.length() > MAX_ACCOUNTS_USERNAME || username.length() < MIN_ACCOUNTS_USERNAME)
			throw new InvalidUsernameException();
		// A null username, password or IP address throws NullPointerException, not one of the
		// Invalid exceptions.
		if(password.length() > MAX_ACCOUNTS_PASSWORD || password.length() < MIN_ACCOUNTS_PASSWORD)
			throw new InvalidPasswordException();
		if(ipAddress.length() > MAX_IP_ADDRESS)
			throw new InvalidIPaddressException();

		// In SSO-only mode the password must be exactly 20 characters, '<' plus 18 characters plus
		// '>'. That fits the 6 to 20 bound above. Both IP flags are then forced off, overriding
		// the caller's values.
		if( ssoOnlyMode )
		{
			//Check password is correct length with appropriate delimiters for LTOKEN
			if( (password.length() != 20) || (password.charAt( 0 ) != '<') || (password.charAt( 19 ) != '>') )
			{//Can't be an LTOKEN
				throw new InvalidPasswordException();
			}
			else
			{//SSO on so skip IP check
				checkIpForPersonal = false;
				checkIpForAccess   = false;
			}
		}


		//Check credentials
		AuthenticationRequest request = new AuthenticationRequest(username, password, ipAddress, hostname, resources);
		// The resource count tells the reply how many access bytes to read, so it must match what
		// the request sent.
		AuthenticationReply reply = new AuthenticationReply(athensAccountServers.transmit(request),resources.length);

		// Success, return profile.
		return new Authenticated(	reply,
									resources,
									username,
									password,
									ipAddress,
									hostname,
									athensAccountServers,
									athensStatsServers,
									checkIpForPersonal,
									checkIpForAccess );
	}

	/**
	 * Login with supplied information. The hostname is looked up from the IP address, and set to
	 * empty string "" if the host is unknown.
	 *<pre>
	 * @param username  DO NOT VALIDATE USERNAME/PASSWORD/ipAddress, not safe for applets to do this
	 * @param resources  Resource codes to check access for
	 * @exception  AccountExpiredException  Account expired
	 * @exception  CannotCommunicateException  Bad communication
	 * @exception  InvalidUsernameException  Length of username incorrect
 	 * @exception  InvalidPasswordException  Length of password incorrect
 	 * @exception  InvalidIPaddressException  Length of IP address too long
	 * @exception  NoResourceAccessException  No resource access
	 * @see  Authenticated()  Authenticated request for information
	 */
	public Authenticated authenticate(	String username,
										String password,
										String ipAddress,
										String[] resources,
										boolean checkIpForPersonal,
										boolean checkIpForAccess)
		throws 	CannotCommunicateException,
				AccountExpiredException,
				NoResourceAccessException,
				IncorrectCredentialsException,
				InvalidUsernameException,
				InvalidPasswordException,
				InvalidIPaddressException {

		// Resolve the hostname, or use an empty hostname if it cannot be found.
		String hostname;
		try
		{
			// A reverse lookup, which may block. An address with no name gives back its own text.
			// Only an unresolvable string throws UnknownHostException.
			hostname = InetAddress.getByName( ipAddress ).getHostName();
		}
		catch( UnknownHostException ex )
		{
			// An empty hostname is still sent. The length checks happen in the other overload.
			hostname = "";
		}

		return authenticate( 	username,
								password,
								ipAddress,
								hostname,
								resources,
								checkIpForPersonal,
								checkIpForAccess );
	}


	//--------------------------------------------------------------------------------------------//

} // End of Class
