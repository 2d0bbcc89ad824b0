/*
 * Expected messages come from the same ConfigurationResource bundle the parser is assumed to use,
 * so wording changes there do not break these tests. Configurations name a port freed by
 * closedPort, so a call that passes the local checks fails with CannotCommunicateException. That
 * exception is how the tests tell a local refusal from a call that got as far as the network.
 */
package AMS.Client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loading a configuration file, and the checks that authenticate makes before it contacts a
 * server. No server is needed: the configuration names a port that nothing listens on.
 */
class ClientConfigurationTest
{
	private static final ResourceBundle TEXT = ResourceBundle.getBundle("AMS.Client.ConfigurationResource");

	@TempDir
	Path dir;

	private String write(String text) throws IOException
	{
		Path file = Files.createTempFile(dir, "client", ".conf");
		Files.writeString(file, text);
		return file.toString();
	}

	/**
	 * The sso text goes after the comment line; the extra spaces in the StatsServer line check
	 * that runs of spaces separate fields.
	 */
	private String servers(int port, String sso)
	{
		return "# servers\n" + sso
			+ "AccountsServer Adapter 127.0.0.1 " + port + " secret\n"
			+ "StatsServer    Adapter 127.0.0.1 " + port + " secret\n";
	}

	/** A port on 127.0.0.1 that nothing listens on once this returns. */
	static int closedPort() throws IOException
	{
		// The port is free once the socket closes, though another process could bind it before the
		// test uses it.
		try (ServerSocket socket = new ServerSocket(0)) { return socket.getLocalPort(); }
	}

	private static String atLine(int line, String key)
	{
		// A message is the bundle's "line" text, the line number counted from 1 with comments
		// included, then the fault's text.
		return TEXT.getString("line") + " " + line + " " + TEXT.getString(key);
	}

	@Test
	void goodFileLoads() throws Exception
	{
		assertNotNull(new ClientConfiguration(write(servers(7001, "SSOOnly\n"))));
	}

	@Test
	void badFilesNameTheLineAndTheFault() throws Exception
	{
		String good = "StatsServer Adapter 127.0.0.1 7002 secret\n";
		String[][] cases = {
			{ dir.resolve("missing.conf").toString(), TEXT.getString("notFound") },
			{ write(good + "# comment\nFoo\n"), atLine(3, "unknown") },
			{ write(good + "AccountsServer 127.0.0.1 7001 secret\n"), atLine(2, "adapterError") },
			{ write(good + "AccountsServer Adapter 127.0.0.1 x secret\n"), atLine(2, "port") },
			{ write(good + "AccountsServer Adapter 127.0.0.1 7001 secret more\n"), atLine(2, "incorrect") },
			{ write("AccountsServer Adapter 127.0.0.1 7001 secret\n"), TEXT.getString("need") },
		};
		for (String[] c : cases)
		{
			ConfigurationException e = assertThrows(ConfigurationException.class, () -> new ClientConfiguration(c[0]));
			assertEquals(c[1], e.getMessage());
		}
	}

	/**
	 * Username and password are accepted at 6 to 20 characters, refused at 5 and 21; the IP
	 * address at up to 30 characters, and empty.
	 */
	@Test
	void authenticateChecksLengthsBeforeContactingAServer() throws Exception
	{
		ClientConfiguration conf = new ClientConfiguration(write(servers(closedPort(), "")));
		String[] codes = { "A" };
		String ip30 = "1".repeat(30);
		assertThrows(InvalidUsernameException.class, () -> conf.authenticate("abcde", "secret", "1.2.3.4", "h", codes, false, false));
		assertThrows(InvalidUsernameException.class, () -> conf.authenticate("a".repeat(21), "secret", "1.2.3.4", "h", codes, false, false));
		assertThrows(InvalidPasswordException.class, () -> conf.authenticate("abcdef", "secre", "1.2.3.4", "h", codes, false, false));
		assertThrows(InvalidPasswordException.class, () -> conf.authenticate("abcdef", "s".repeat(21), "1.2.3.4", "h", codes, false, false));
		assertThrows(InvalidIPaddressException.class, () -> conf.authenticate("abcdef", "secret", ip30 + "1", "h", codes, false, false));
		// At the bounds the checks pass and the unreachable server is asked.
		assertThrows(CannotCommunicateException.class, () -> conf.authenticate("abcdef", "secret", ip30, "h", codes, false, false));
		assertThrows(CannotCommunicateException.class, () -> conf.authenticate("a".repeat(20), "s".repeat(20), "", "h", codes, false, false));
	}

	@Test
	void ssoOnlyModeWantsALoginTokenAsPassword() throws Exception
	{
		ClientConfiguration conf = new ClientConfiguration(write(servers(closedPort(), "SSOOnly\n")));
		String[] codes = { "A" };
		// A valid token is 20 characters, '<', 18 more, '>'; these are too short at 19, lack the
		// '<', or lack the '>', and the last call passes the check.
		for (String password : new String[] { "<" + "x".repeat(17) + ">", "x" + "x".repeat(18) + ">", "<" + "x".repeat(19) })
			assertThrows(InvalidPasswordException.class, () -> conf.authenticate("abcdef", password, "1.2.3.4", "h", codes, true, true));
		assertThrows(CannotCommunicateException.class,
			() -> conf.authenticate("abcdef", "<" + "x".repeat(18) + ">", "1.2.3.4", "h", codes, true, true));
	}
}
