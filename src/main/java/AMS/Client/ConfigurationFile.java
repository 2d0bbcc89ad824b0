package AMS.Client;

import java.io.FileNotFoundException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *
 * Class which reads, decodes, and stores the information in the configuration file
 *
 */

class ConfigurationFile
{

  /**
   * Used for code readability
   */

  private static int UNKNOWN = 0;

  /**
   * Used for code readability
   */

  private static int ACCOUNTS_SERVER = 1;

  /**
   * Used for code readability
   */

  private static int STATS_SERVER = 2;

  /**
   * The Athens accounts servers
   */

  private ConnectionDetailsList athensAccountServers;

  /**
   * The Athens statistics servers
   */

  private ConnectionDetailsList athensStatsServers;

  /**
   * Return yes if running in single sign on (i.e. no username/password should be requested)
   */

  private boolean ssoOnlyMode = false;

  /**
   * An processed representation of the configuration file
   */

  private FileWithComments file;

  /**
   * Create a new configuration file object and load the configuration data
   *
   * @param   filename      The name of the configuration file
   */

  public ConfigurationFile(String filename) throws ConfigurationException
  {
    String word;
    boolean account = false;
    boolean stats = false;
    int type;
    int ssoLine = 0;

    athensAccountServers = new ConnectionDetailsList();
    athensStatsServers = new ConnectionDetailsList();

    // Resource bundle is used so the report to the user can be programme independent
    // (i.e. language independent)

    ResourceBundle resource;

    try
    {
      resource = ResourceBundle.getBundle("AMS.Client.ConfigurationResource");
    }
    catch (MissingResourceException e)
    {
      throw new ConfigurationException();
    }

    // Attempt to open the configuration file.

    try
    {
      file = new FileWithComments(filename);
    }
    catch (FileNotFoundException e)
    {
      throw new ConfigurationException(resource.getString("notFound"));
    }

    // Read in the different strings which are use to denote particular data then iterate through the words until
    // all the words have been processed. At this like no form of recovery is attempted so an error from which
    // recovery is not possible will result in the program aborting.

    String keyWordAccounts = resource.getString("accountsServer");
    String keyWordStats = resource.getString("statsServer");
    String keyWordAthens = resource.getString("athensAdapter");
    String keySSOMode = resource.getString("ssoMode");

    while ((word = file.getNextWord()) != null)
    {
      type = UNKNOWN;

      // Check for particular data items, taking note of which ones are present so that if any
      // are missing the program can abort

      if (keyWordAccounts.equalsIgnoreCase(word)) type = ACCOUNTS_SERVER;
      if (keyWordStats.equalsIgnoreCase(word)) type = STATS_SERVER;
      if (keySSOMode.equalsIgnoreCase(word))
      {
        ssoLine = file.getLineNumber();
        ssoOnlyMode = true;
        continue;
      }

      // Attempt to prefetch the Athens specific details. This should lead immediately after the sever type

      if (type != UNKNOWN)
      {
        word = file.getNextWord();
        if ((word == null) || (!word.equalsIgnoreCase(keyWordAthens)))
          throw new ConfigurationException(resource, file.getLineNumber(), resource.getString("adapterError"));
        else
        {
          if (type == STATS_SERVER)
          {
            doAthensServer(resource, athensStatsServers);
            stats = true;
          }
          else
          {
            doAthensServer(resource, athensAccountServers);
            account = true;
          }
          continue;
        }
      }

      // Deal with the case where an unknown word has been found.

      if ((ssoOnlyMode) && (file.getLineNumber() - 1 == ssoLine))
        throw new ConfigurationException(resource, ssoLine, resource.getString("incorrect"));
      else
        throw new ConfigurationException(resource, file.getLineNumber()-1, resource.getString("unknown"));
    }

    // Deal with the case where details for account and/or statistics servers are missing.

    if ((!account) || (!stats)) throw new ConfigurationException(resource.getString("need"));
  }

  /**
   * Process the details of an Athens server
   *
   * @param       resource            The object containing the localised error messages
   * @param       list                The object which this Athens server should be added to
   */

  private void doAthensServer(ResourceBundle resource, ConnectionDetailsList list) throws ConfigurationException
  {
    String host;
    String port;
    String password;
    int line = file.getLineNumber();

    // Attempt to read the details

    try
    {
      host = file.getNextWord();
      port = file.getNextWord();
      password = file.getNextWord();
    }
    catch (Exception e)
    {
      throw new ConfigurationException(resource, line, resource.getString("requires"));
    }

    // Validate the port number

    if (line == file.getLineNumber())
      throw new ConfigurationException(resource, line, resource.getString("incorrect"));

    int portNumber;

    try
    {
      portNumber =  Integer.parseInt(port);
      if (portNumber < 0)
        throw new ConfigurationException(resource, line, resource.getString("port"));
    }
    catch (Exception e)
    {
      throw new ConfigurationException(resource, line, resource.getString("port"));
    }

    // Validated the host and password is the underlying code

    list.append(host, portNumber, password);
  }

  /**
   * Get the details of an Athens accounts server
   */

  public ConnectionDetailsList getAthensAccountServers()
  {
    return athensAccountServers;
  }

  /**
   * Get the details of an Athens statistics server
   */

  public ConnectionDetailsList getAthensStatsServers()
  {
    return athensStatsServers;
  }

  /**
   * Get the single sign-on mode of operation flag
   *
   * @return    True of a username and password should not be requested from the user
   */

  public boolean getSSOOnlyMode()
  {
    return ssoOnlyMode;
  }

}
