/*
 * The list hands out connections first in, first out: after a and b are added and a is taken and
 * put back, b comes out before a. An empty list gives null rather than throwing.
 */
package AMS.Client;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

/**
 * The list of idle connections gives each connection out once.
 */
class OpenConnectionListTest
{
	@Test
	void aConnectionPutBackIsNotGivenOutTwice() throws Exception
	{
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress()))
		{
			OpenConnection a = new OpenConnection("127.0.0.1", server.getLocalPort(), "secret");
			OpenConnection b = new OpenConnection("127.0.0.1", server.getLocalPort(), "secret");
			OpenConnectionList list = new OpenConnectionList();
			list.add(a);
			list.add(b);
			assertSame(a, list.remove());
			list.add(a);
			assertSame(b, list.remove());
			assertSame(a, list.remove());
			assertNull(list.remove());
		}
	}
}
