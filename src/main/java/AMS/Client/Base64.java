package AMS.Client;

/**
 * Base 64 encoding and decoding class.
 */
class Base64{

	//--------------------------------------------------------------------------------------------//
	//								   DATA DECLARATIONS
	//--------------------------------------------------------------------------------------------//


	/** Padding byte. */
	private static final char Pad64 = '=';


	/** Indexes */
	private static final String baseString = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	//--------------------------------------------------------------------------------------------//


	/**
	 * Decode to a string
	 * @param str
	 * @return  str decoded to a string, or null if invalid
	 */
	public static String decode(String str){

		char inputBuffer[];
		char outputBuffer[];
		char ch                             = 0;
		int  inputIndex                     = 0;
		int  outputBufferIndex              = 0;
		int  outputIndex                    = 0;
		int  index                          = 0;
		int  strPos[]                       = new int[1];

		inputBuffer  = str.toCharArray ();
		outputBuffer = new char[inputBuffer.length * 2 + 1];
		strPos [0]  = 0;

		while (strPos[0] != inputBuffer.length) {

			ch = inputBuffer[strPos[0]];
			++strPos[0];

			// Space characters are skipped anywhere in the input.
			if (Character.isSpaceChar (ch))
				continue;

			// We encountered a pad character, stop decoding, check trailer.

			if (ch == Pad64)
				break;

			// Determine the 6 bit value of the current character.

			index = baseString.indexOf(ch);
			if (index == -1)
				return null;

			// inputIndex is the position within a 4-character group, and each character adds 6
			// bits across output characters. For example, "TWFu" gives T=19, W=22, F=5, u=46,
			// which decode to "Man".
			switch(inputIndex) {

				// 1st byte consists of 6 bits of current char and 2 bits used to store
				// part of second character.

				case 0:
					outputBuffer[outputBufferIndex] = (char) (index << 2);
					inputIndex = (inputIndex + 1) % 4;
					break;

				case 1:
					outputBuffer[outputBufferIndex] |= index >> 4;
					outputBuffer[outputBufferIndex + 1] = (char) ((index & 0x0F) << 4);
					++outputBufferIndex;
					inputIndex = (inputIndex + 1) % 4;
					break;

				case 2:
					outputBuffer[outputBufferIndex] |= index >> 2;
					outputBuffer[outputBufferIndex + 1] = (char) ((index & 0x03) << 6);
					++outputBufferIndex;
					inputIndex = (inputIndex + 1) % 4;
					break;

				case 3:
					outputBuffer[outputBufferIndex] |= index;
					++outputBufferIndex;
					inputIndex = (inputIndex + 1) % 4;
					break;
			}
		}

		// We have reached a pad character.

		if (ch == Pad64) {

			// Check valid endings. Past the end of the input, ch is 0.
			ch = strPos[0] < inputBuffer.length ? inputBuffer[strPos[0]++] : 0;

			// At the first pad, a position of 0 or 1 is an invalid ending, 2 needs a second pad,
			// and 3 needs exactly one.
			switch(inputIndex) {

				case 0:
				case 1:
					return null;

				case 2:
					for(; ch != 0 && Character.isWhitespace (ch); ch = strPos[0] < inputBuffer.length ? inputBuffer[strPos[0]++] : 0);
					if (ch != Pad64)
						return null;
					ch = strPos[0] < inputBuffer.length ? inputBuffer[strPos[0]++] : 0;

				// Case 2 falls through to here after consuming its second pad.
				case 3:
					break;
			}

			// Check the remaining input holds only whitespace; it is not decoded.

			for(; ch != 0 && strPos[0] < inputBuffer.length; ch = inputBuffer[strPos[0]++])
				if (!Character.isWhitespace (ch))
					return null;

			// Leftover bits in the partial output character must be zero, or the encoding is
			// rejected.
			if (outputBuffer[outputBufferIndex] != 0)
				return null;
		}
		else
		{
			// Without padding, the input must end on a complete 4-character group.
			if (inputIndex != 0) {
				return null;
			}
		}

		outputBuffer[outputBufferIndex] = 0;
		return new String (outputBuffer, 0, outputBufferIndex);
	}

	/**
	 * Return encoded string
	 * @param str  String to convert to a Base 64
	 */
	public static String encode(String str){

		char inputBuffer[]  = str.toCharArray ();
		// Every 3 input characters become 4 output characters, and a remainder of 1 or 2 is
		// handled after the loop. The main loop keeps only the low 8 bits of each character.
		int  chunks         = inputBuffer.length / 3;
		int  paddingCount   = inputBuffer.length % 3;
		int  c              = 0;
		int  outIndex       = 0;
		char outputBuffer[] = new char[(chunks + 1) * 4 + 1];

		for(int a=0;a<chunks;a++){

			// Base 64 code = 1st 6 bits of 1st character placed in the last 6 bits of the byte. The
			// last 2 bits of this byte are used to store the first 2 bits of the 2nd character.
			outputBuffer[outIndex++] = baseString.charAt((((inputBuffer[c] & 0xFC) >> 2)) % baseString.length ());

			// Base 64 code = 2nd nybble of 2nd byte of 1st character placed in the last 4 bits of
			// the current byte. The last 4 bits of this byte are used to store the first 4 bits of
			// the 3rd character.
			outputBuffer[outIndex++] = baseString.charAt((((((inputBuffer[c] & 0x03) << 4)) | ((inputBuffer[c + 1] & 0xF0) >> 4))) % baseString.length ());

			// Base 64 code = 2nd nybble of 3rd byte of 2nd character placed in the last 4 bits of
			// the current byte. The last 2 bits of this byte are used to store the first 2 bits of
			// the last byte of the 3rd character.
			outputBuffer[outIndex++] = baseString.charAt((((inputBuffer[c + 1] & 0x0F) << 2) | ((inputBuffer[c + 2] & 0xC0) >> 6)) % baseString.length ());

			// Third nybbles of the third character.
			outputBuffer[outIndex++] = baseString.charAt((inputBuffer[c + 2] & 0x3F) % baseString.length ());

			c += 3;
		}

		//
		// We have reached the end. Add all padding.
		//

		// No padding.
		if (paddingCount == 0)
			outputBuffer[outIndex] = 0;

		// 2 bytes of padding required.
		if (paddingCount == 1) {
			// For example, "M" becomes "TQ==".
			outputBuffer[outIndex++] = baseString.charAt(inputBuffer[c]  >> 2);
			outputBuffer[outIndex++] = baseString.charAt((inputBuffer[c] << 4) & 0x30);
			outputBuffer[outIndex++] = Pad64;
			outputBuffer[outIndex++] = Pad64;
			outputBuffer[outIndex]   = 0;

		}
		else if (paddingCount == 2) {
			outputBuffer[outIndex++] = baseString.charAt(inputBuffer[c] >> 2);
			outputBuffer[outIndex++] = baseString.charAt(((inputBuffer[c] << 4) & 0x30) | (inputBuffer[c + 1] >> 4));
			outputBuffer[outIndex++] = baseString.charAt((inputBuffer[c + 1] << 2) & 0x3C);
			outputBuffer[outIndex++] = Pad64;
			outputBuffer[outIndex]   = 0;
		}

		// outIndex stops before the 0 slot, so the terminator is not returned.
		return new String (outputBuffer, 0, outIndex);
	}
}
