/*
 * Checks that input ending in one or two padding characters decodes, that encoding "M" pads to
 * "TQ==", and that texts of zero to four characters survive encode then decode.
 */
package AMS.Client;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Base64, which decodes the login token for its expiry time.
 */
class Base64Test
{
	@Test
	void paddingThatEndsTheInputDecodes()
	{
		assertEquals("Ma", Base64.decode("TWE="));
		assertEquals("M", Base64.decode("TQ=="));
	}

	@Test
	void encodingIsPaddedAndDecodesBack()
	{
		assertEquals("TQ==", Base64.encode("M"));
		for (String text : new String[] { "", "Ma", "Man", "Many" })
			assertEquals(text, Base64.decode(Base64.encode(text)));
	}
}
