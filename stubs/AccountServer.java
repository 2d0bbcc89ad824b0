/*
 * Stand-in for the account and statistics servers, which cannot be had here. It speaks the
 * client's frame format (AMS.Client.Connection) and answers every request from the request itself
 * and an accounts file, so that the library's own code runs for real against it.
 *
 * Run without a build:
 *    java stubs/AccountServer.java ACCOUNTS_FILE ACCOUNTS_PORT STATS_PORT PASSWORD
 *
 * It listens on 127.0.0.1 on both ports and prints "ready" once it does. Each statistics entry is
 * printed as one line: log <ip> <user> <date> <time> <codes...>
 */

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer
{
	// Account request types, as AMS.Client.AccountRequest and TransferTokenRequest send them.
	private static final int AUTHENTICATE = 1, DETAILS = 3, READ_PROFILE = 4, GROUPS = 5,
		WRITE_PROFILE = 28, TRANSFER_TOKEN = 0x32;
	// The profile and key that Authenticated.getAuthToken reads.
	private static final String LOGIN_TOKEN_PROFILE = "<ATHENS_LTOKEN>", LOGIN_TOKEN_KEY = "TOKEN";

	private final Properties accounts = new Properties();
	private final byte[] password;
	/** Profile items, by user and profile name. */
	private final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();
	/** Expiry (Unix seconds) of each login token issued, by user and token. */
	private final Map<String, Long> loginTokens = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();

	public static void main(String[] args) throws IOException
	{
		if (args.length != 4)
		{
			System.err.println("usage: java stubs/AccountServer.java ACCOUNTS_FILE ACCOUNTS_PORT STATS_PORT PASSWORD");
			System.exit(2);
		}
		AccountServer server = new AccountServer(args[0], args[3]);
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		ServerSocket accountsSocket = new ServerSocket(Integer.parseInt(args[1]), 50, loopback);
		ServerSocket statsSocket = new ServerSocket(Integer.parseInt(args[2]), 50, loopback);
		new Thread(() -> server.accept(statsSocket, false)).start();
		System.out.println("ready");
		System.out.flush();
		server.accept(accountsSocket, true);
	}

	private AccountServer(String accountsFile, String password) throws IOException
	{
		try (InputStream in = new FileInputStream(accountsFile)) { accounts.load(in); }
		this.password = password.getBytes(StandardCharsets.ISO_8859_1);
	}

	//--------------------------------------------------------------------------------------------//
	//                                        CONNECTIONS
	//--------------------------------------------------------------------------------------------//

	private void accept(ServerSocket listener, boolean accountRequests)
	{
		while (true)
		{
			try
			{
				Socket socket = listener.accept();
				new Thread(() -> serve(socket, accountRequests)).start();
			}
			catch (IOException e)
			{
				return;
			}
		}
	}

	/** Answers frames on one connection until the client closes it or sends a bad frame. */
	private void serve(Socket socket, boolean accountRequests)
	{
		try (socket)
		{
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			while (true)
			{
				byte[] heading = new byte[13];
				try { in.readFully(heading); } catch (IOException e) { return; }
				int length = ByteBuffer.wrap(heading, 9, 4).getInt();
				if (length < 0 || length > 1 << 20)
					return;
				byte[] frame = Arrays.copyOf(heading, 13 + padded(length) + 16);
				in.readFully(frame, 13, frame.length - 13);
				byte[] body = open(frame, length);
				if (body == null)
					return;
				Request request = new Request(body);
				byte[] answer = accountRequests ? answerAccount(request) : answerStats(request);
				out.write(seal(answer));
				out.flush();
			}
		}
		catch (IOException | RuntimeException e)
		{
			// The connection is dropped; the client fails over or opens a new one.
		}
	}

	//--------------------------------------------------------------------------------------------//
	//                                          FRAMES
	//--------------------------------------------------------------------------------------------//

	private static int padded(int length)
	{
		return (length + 15) / 16 * 16;
	}

	private static byte[] md5(byte[] data, int offset, int length)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(data, offset, length);
			return digest.digest();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** The key is the frame heading then the password; the count goes into bytes 9 and 10. */
	private byte[] key(byte[] frame)
	{
		byte[] key = new byte[13 + password.length];
		System.arraycopy(frame, 0, key, 0, 13);
		System.arraycopy(password, 0, key, 13, password.length);
		return key;
	}

	/** XORs 16 bytes of data at offset with the MD5 of the key holding count. */
	private static void code(byte[] key, int count, byte[] data, int offset)
	{
		key[9] = (byte) (count >> 8);
		key[10] = (byte) count;
		byte[] mask = md5(key, 0, key.length);
		for (int i = 0; i < 16; i++)
			data[offset + i] ^= mask[i];
	}

	/** Codes the body of a frame, block by block, with counts from 1. */
	private static void codeBody(byte[] key, byte[] frame)
	{
		for (int position = 13, count = 1; position < frame.length - 16; position += 16, count++)
			code(key, count, frame, position);
	}

	/** Checks a received frame and decrypts its body; null when the check fails. */
	private byte[] open(byte[] frame, int length)
	{
		byte[] key = key(frame);
		int end = frame.length - 16;
		byte[] check = md5(frame, 0, end);
		code(key, 0, check, 0);
		if (!Arrays.equals(check, 0, 16, frame, end, frame.length))
			return null;
		codeBody(key, frame);
		return Arrays.copyOfRange(frame, 13, 13 + length);
	}

	/** Builds a frame for the body, as the client's Connection.send does. */
	private byte[] seal(byte[] body)
	{
		byte[] frame = new byte[13 + padded(body.length) + 16];
		long time = System.currentTimeMillis() / 10;
		ByteBuffer.wrap(frame).put((byte) (time >> 32)).putInt((int) time).putInt((int) ProcessHandle.current().pid()).putInt(body.length);
		System.arraycopy(body, 0, frame, 13, body.length);
		byte[] key = key(frame);
		int end = frame.length - 16;
		codeBody(key, frame);
		System.arraycopy(md5(frame, 0, end), 0, frame, end, 16);
		code(key, 0, frame, end);
		return frame;
	}

	//--------------------------------------------------------------------------------------------//
	//                                         REQUESTS
	//--------------------------------------------------------------------------------------------//

	/** Reads the fields of a request body in order. */
	private static class Request
	{
		private final byte[] data;
		private int position;

		Request(byte[] data) { this.data = data; }

		int getByte() { return data[position++]; }

		int getInt() { int value = ByteBuffer.wrap(data, position, 4).getInt(); position += 4; return value; }

		boolean more() { return position < data.length; }

		String getString()
		{
			int start = position;
			while (data[position] != 0)
				position++;
			return new String(data, start, position++ - start, StandardCharsets.ISO_8859_1);
		}
	}

	/** Builds an answer body: bytes, ints and zero-terminated strings. */
	private static class Answer
	{
		private final ByteArrayOutputStream data = new ByteArrayOutputStream();

		Answer add(int b) { data.write(b); return this; }

		Answer addInt(int value) { data.writeBytes(ByteBuffer.allocate(4).putInt(value).array()); return this; }

		Answer add(String s) { data.writeBytes(s.getBytes(StandardCharsets.ISO_8859_1)); data.write(0); return this; }

		byte[] bytes() { return data.toByteArray(); }
	}

	private String account(String user, String field)
	{
		return accounts.getProperty(user + "." + field, "");
	}

	private List<String> list(String user, String field)
	{
		List<String> items = new ArrayList<>();
		for (String item : account(user, field).split(","))
			if (!item.isBlank())
				items.add(item.trim());
		return items;
	}

	private boolean passwordRight(String user, String given)
	{
		String own = accounts.getProperty(user + ".password");
		if (own == null)
			return false;
		if (own.equals(given))
			return true;
		Long expiry = loginTokens.get(user + "\0" + given);
		return expiry != null && expiry > System.currentTimeMillis() / 1000;
	}

	private byte[] answerAccount(Request request)
	{
		String user = request.getString();
		String given = request.getString();
		String ip = request.getString();
		request.getString(); // hostname
		int type = request.getByte();
		boolean right = passwordRight(user, given);
		boolean ipRight = right && account(user, "ip").equals(ip);
		Answer answer = new Answer();

		if (type == AUTHENTICATE)
		{
			int credentials = (right ? 4 : 0) | (ipRight ? 2 : 0) | (Boolean.parseBoolean(account(user, "expired")) ? 8 : 0);
			answer.add(2).add(credentials).add(Boolean.parseBoolean(account(user, "personal")) ? 6 : 0);
			List<String> codes = list(user, "resources");
			while (request.more())
				answer.add(codes.contains(request.getString()) && right ? 0x44 | (ipRight ? 0x02 : 0) : 0);
			return answer.bytes();
		}
		if (!right)
			return answer.add(0).bytes();

		switch (type)
		{
			case GROUPS:
				answer.add(2);
				list(user, "groups").forEach(answer::add);
				break;
			case DETAILS:
				int mask = request.getInt();
				answer.add(2).addInt(mask);
				for (int bit = 0; bit < 32; bit++)
					if ((mask & (1 << bit)) != 0)
						answer.add(bit == 8 ? account(user, "institution") : bit == 9 ? account(user, "department")
							: bit == 14 ? account(user, "email") : "");
				break;
			case READ_PROFILE:
				String profile = request.getString();
				answer.add(2);
				if (profile.equals(LOGIN_TOKEN_PROFILE))
					answer.add(LOGIN_TOKEN_KEY).add(loginToken(user));
				else
					synchronized (profiles)
					{
						profiles.getOrDefault(user + "\0" + profile, Map.of()).forEach((k, v) -> answer.add(k).add(v));
					}
				break;
			case WRITE_PROFILE:
				String written = request.getString();
				request.getString(); // user name
				String key = request.getString();
				String value = request.getString();
				synchronized (profiles)
				{
					profiles.computeIfAbsent(user + "\0" + written, p -> new LinkedHashMap<>()).put(key, value);
				}
				answer.add(2);
				break;
			case TRANSFER_TOKEN:
				request.getByte(); // transfer token flag
				String code = request.getString();
				if (!list(user, "resources").contains(code))
					return answer.add(1).bytes();
				String made = user + "/" + code + "/" + System.currentTimeMillis() + "/" + random.nextInt();
				answer.add(2).add(HexFormat.of().formatHex(md5(made.getBytes(StandardCharsets.ISO_8859_1), 0, made.length())));
				break;
			default:
				answer.add(0);
		}
		return answer.bytes();
	}

	/**
	 * Issues a login token: '<', the first 18 characters of the Base64 of 13 bytes whose first 4
	 * are the expiry time (Unix seconds, big-endian, an hour from now) and the rest random, '>'.
	 * The token is then taken as the user's password until it expires.
	 */
	private String loginToken(String user)
	{
		long expiry = System.currentTimeMillis() / 1000 + 3600;
		byte[] bytes = new byte[13];
		random.nextBytes(bytes);
		ByteBuffer.wrap(bytes).putInt((int) expiry);
		String token = "<" + Base64.getEncoder().encodeToString(bytes).substring(0, 18) + ">";
		loginTokens.put(user + "\0" + token, expiry);
		return token;
	}

	/** Prints a statistics entry, in the order LogStatsRequest writes its fields. */
	private byte[] answerStats(Request request)
	{
		request.getByte(); // add entry
		StringBuilder line = new StringBuilder("log ");
		line.append(request.getString()).append(' ').append(request.getString());
		line.append(' ').append(request.getInt()).append(' ').append(request.getInt());
		while (request.more())
			line.append(' ').append(request.getString());
		synchronized (System.out)
		{
			System.out.println(line);
			System.out.flush();
		}
		return new Answer().add(0x01).bytes();
	}
}
