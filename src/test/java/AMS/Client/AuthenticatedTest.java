/*
 * Runs stubs/AccountServer.java as a child process with the same JDK, on two free loopback ports,
 * and waits for its "ready" line before any test runs. A daemon thread copies each stdout line of
 * that process into the shared output queue, so tests see the readiness line and the statistics
 * entries the server prints. Each test writes a fresh configuration file that points at those
 * ports, then calls authenticate and the Authenticated methods against the one server process,
 * which is destroyed after all tests.
 */
package AMS.Client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs that need a server, through ClientConfiguration and Authenticated, against the
 * stand-in of stubs/AccountServer.java with the accounts of stubs/accounts.properties.
 */
class AuthenticatedTest
{
	/**
	 * Order matters: getCanAccess(0) and getCanAccess(1) check LIB01 and OTHER by their position
	 * in this array.
	 */
	private static final String[] CODES = { "LIB01", "OTHER", "NEWS02" };

	@TempDir
	static Path dir;

	private static Process server;
	private static final BlockingQueue<String> output = new LinkedBlockingQueue<>();
	private static int accountsPort;
	private static int statsPort;

	@BeforeAll
	static void startStandIn() throws Exception
	{
		accountsPort = ClientConfigurationTest.closedPort();
		statsPort = ClientConfigurationTest.closedPort();
		// The last argument must equal the secret in the configuration lines, because both ends
		// key every frame with it; a mismatch makes the server drop the connection.
		server = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
			"stubs/AccountServer.java", "stubs/accounts.properties", "" + accountsPort, "" + statsPort, "secret")
			.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream()));
		// Daemon, so this reader never keeps the test JVM alive after the process is destroyed.
		Thread lines = new Thread(() -> reader.lines().forEach(output::add));
		lines.setDaemon(true);
		lines.start();
		// poll returns null after 60 seconds without output, which fails this setup and so every
		// test in the class.
		assertEquals("ready", output.poll(60, TimeUnit.SECONDS));
	}

	@AfterAll
	static void stopStandIn()
	{
		server.destroy();
	}

	private static ClientConfiguration configuration(String firstLines) throws Exception
	{
		return configuration(firstLines, accountsPort);
	}

	/**
	 * The caller's lines come first, so a test can add SSOOnly or an extra AccountsServer line
	 * ahead of the working servers.
	 */
	private static ClientConfiguration configuration(String firstLines, int accounts) throws Exception
	{
		Path file = Files.createTempFile(dir, "client", ".conf");
		Files.writeString(file, firstLines
			+ "AccountsServer Adapter 127.0.0.1 " + accounts + " secret\n"
			+ "StatsServer Adapter 127.0.0.1 " + statsPort + " secret\n");
		return new ClientConfiguration(file.toString());
	}

	private static Authenticated login(String user, String password, String ip) throws Exception
	{
		return configuration("").authenticate(user, password, ip, "host1", CODES, false, false);
	}

	@Test
	void authenticateGivesAccessPerCode() throws Exception
	{
		Authenticated user = configuration("").authenticate("abcuser1", "secret1", "127.0.0.1", CODES, true, true);
		assertTrue(user.getCanAccess(0));
		assertFalse(user.getCanAccess(1));
		assertTrue(user.getCanAccess("NEWS02"));
		assertFalse(user.getCanAccess("OTHER"));
		assertTrue(user.getIsPersonal());
		assertFalse(user.getIsAccess());
		assertEquals("abcuser1", user.getUsername());
		assertEquals("abc", user.getSiteCode());
	}

	@Test
	void authenticateRefusals()
	{
		assertThrows(IncorrectCredentialsException.class, () -> login("abcuser1", "wrong11", "127.0.0.1"));
		assertThrows(AccountExpiredException.class, () -> login("abcold01", "oldpass1", "127.0.0.1"));
		assertThrows(NoResourceAccessException.class, () -> login("abcnone1", "nonepass", "127.0.0.1"));
	}

	/**
	 * The server marks the address right only when it equals the account's own ip. The
	 * expectations show the first flag demands that match for personal accounts and the second for
	 * access accounts.
	 */
	@Test
	void ipChecksFollowTheFlagForTheAccountKind() throws Exception
	{
		ClientConfiguration conf = configuration("");
		// A personal account from its own address, then from another.
		assertTrue(conf.authenticate("abcuser1", "secret1", "127.0.0.1", "h", CODES, true, false).getCanAccess("LIB01"));
		assertThrows(IncorrectCredentialsException.class, () -> conf.authenticate("abcuser1", "secret1", "127.0.0.9", "h", CODES, true, false));
		assertTrue(conf.authenticate("abcuser1", "secret1", "127.0.0.9", "h", CODES, false, true).getIsPersonal());
		// An access account from another address.
		assertThrows(IncorrectCredentialsException.class, () -> conf.authenticate("abclab01", "labpass1", "127.0.0.9", "h", CODES, false, true));
		assertTrue(conf.authenticate("abclab01", "labpass1", "127.0.0.9", "h", CODES, true, false).getIsAccess());
	}

	@Test
	void accountDetails() throws Exception
	{
		Authenticated user = login("abcuser1", "secret1", "127.0.0.1");
		assertArrayEquals(new String[] { "staff", "chemistry" }, user.getGroups());
		assertEquals("Chemistry", user.getDepartment());
		assertEquals("Example University", user.getInstitution());
		assertEquals("admin@example.org", user.getSiteEmail());
	}

	@Test
	void transferTokenOnlyForAUsableCode() throws Exception
	{
		Authenticated user = login("abcuser1", "secret1", "127.0.0.1");
		assertFalse(user.getTransferToken("LIB01").isEmpty());
		// The server answers 1 for a code outside the account's resources, which should surface as
		// PermissionDeniedException.
		assertThrows(PermissionDeniedException.class, () -> user.getTransferToken("OTHER"));
	}

	@Test
	void loginTokenExpiresInAnHourAndLogsInUnderSsoOnly() throws Exception
	{
		Authenticated user = login("abcuser1", "secret1", "127.0.0.1");
		String token = user.getAuthToken();
		// The server puts now plus 3600 seconds into the token's first four bytes, so
		// getExpiryTime should read it back within a minute.
		assertTrue(Math.abs(user.getExpiryTime(token) - (System.currentTimeMillis() / 1000 + 3600)) < 60);
		// The server takes an unexpired token as the account's password, so the token logs in from
		// another address.
		Authenticated sso = configuration("SSOOnly\n").authenticate("abcuser1", token, "127.0.0.9", "h", CODES, true, true);
		assertTrue(sso.getCanAccess("LIB01"));
	}

	@Test
	void logSendsOnlyTheUsableCodes() throws Exception
	{
		// Clears earlier lines so the next one polled is this log entry.
		output.clear();
		login("abcuser1", "secret1", "127.0.0.1").log(new String[] { "NEWS02", "OTHER", "LIB01" });
		String[] entry = output.poll(10, TimeUnit.SECONDS).split(" ");
		assertEquals("log", entry[0]);
		assertEquals("127.0.0.1", entry[1]);
		assertEquals("abcuser1", entry[2]);
		// The entry reads "log ip user date time codes", so codes start at index 5; OTHER, not
		// usable by this account, is left out and the order is kept.
		assertEquals(Arrays.asList("NEWS02", "LIB01"), Arrays.asList(entry).subList(5, entry.length));
	}

	@Test
	void profileItemsAreWrittenAndReadBack() throws Exception
	{
		Authenticated user = login("abcuser1", "secret1", "127.0.0.1");
		user.writeProfile("LIB01", "colour", "blue");
		assertEquals("blue", user.readProfile("LIB01", "colour"));
		// A second login still reads the value, since the server keeps profiles by user and
		// profile name, not per Authenticated object.
		assertEquals("blue", login("abcuser1", "secret1", "127.0.0.1").readProfile("LIB01", "colour"));
		assertThrows(CannotCommunicateException.class, () -> user.readProfile("OTHER", "colour"));
	}

	@Test
	void failoverToTheNextAccountsServer() throws Exception
	{
		// The first AccountsServer line names a closed port; authenticating still succeeds only if
		// the next configured accounts server is tried.
		ClientConfiguration conf = configuration("AccountsServer Adapter 127.0.0.1 " + ClientConfigurationTest.closedPort() + " secret\n");
		assertTrue(conf.authenticate("abcuser1", "secret1", "127.0.0.1", "h", CODES, false, false).getCanAccess("LIB01"));
	}

	@Test
	void aReplyThatArrivesInPiecesIsReadWhole() throws Exception
	{
		try (ServerSocket relay = new ServerSocket(0))
		{
			// Passes requests on to the stand-in and each reply back in two parts.
			Thread splitter = new Thread(() -> {
				try (Socket client = relay.accept(); Socket server = new Socket("127.0.0.1", accountsPort))
				{
					new Thread(() -> { try { client.getInputStream().transferTo(server.getOutputStream()); } catch (Exception e) {} }).start();
					byte[] reply = new byte[4096];
					// Each chunk is written in two halves 200 ms apart, for example 45 bytes as 22
					// then 23, so the client must keep reading until the whole reply frame has
					// arrived.
					for (int n; (n = server.getInputStream().read(reply)) > 0; )
					{
						client.getOutputStream().write(reply, 0, n / 2);
						Thread.sleep(200);
						client.getOutputStream().write(reply, n / 2, n - n / 2);
					}
				}
				catch (Exception e) {}
			});
			splitter.setDaemon(true);
			splitter.start();
			Authenticated user = configuration("", relay.getLocalPort()).authenticate("abcuser1", "secret1", "127.0.0.1", "h", CODES, false, false);
			assertTrue(user.getCanAccess("LIB01"));
		}
	}
}
