package AMS.Client;

import java.util.ResourceBundle;

/**
 * Public so callers can catch it, while all constructors are package-private.
 */
public class ConfigurationException extends Exception
{
	//--------------------------------------------------------------------------------------------//


	ConfigurationException()
	{
		super("Cannot get resourcce bundle");
	}


	//--------------------------------------------------------------------------------------------//


	ConfigurationException(String str)
	{
		super(str);
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Construct a Configuration exception
	 * @param bundle  The pointer to the resource file that the message is stored in.
	 * @param lineNumber  The line number of the configuration file that the error occurred.
	 * @param errorMessage  The error message that the user is to view.
	 */
	ConfigurationException(ResourceBundle bundle, int lineNumber, String errorMessage)
	{
		// The message is built in a static helper because the super call must be the first
		// statement.
		super(makeMessage(bundle,lineNumber,errorMessage));
	}


	//--------------------------------------------------------------------------------------------//


	/**
	 * Creates the error message to print.
	 * @param bundle  The pointer to the resource file that the message is stored in.
	 * @param lineNumber  The line number of the configuration file that the error occurred.
	 * @param errorMessage  The error message that the user is to view.
	 * @return  The full error message.
	 */
	private static final String makeMessage(ResourceBundle bundle, int lineNumber, String errorMessage){
		// Gives the bundle's "line" text, then the number, then the message. For example, line 12
		// with "bad key" ends in " 12 bad key". A bundle without the "line" key throws
		// MissingResourceException.
		return bundle.getString("line") + " " + lineNumber + " " + errorMessage;
	}
}
