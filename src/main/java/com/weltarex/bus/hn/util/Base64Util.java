/*
 * Converts between byte arrays and standard Base64 text, with '=' padding and no line breaks in
 * the output. A static initializer fills two lookup tables once: ENCODE_TABLE maps each 6-bit
 * value to its alphabet character, and DECODE_TABLE maps character codes back to values. encode
 * turns each 3-byte group into four characters and pads a 1- or 2-byte tail. decode first squeezes
 * out whitespace, decodes every group but the last in a loop, then handles the last group on its
 * own so padding is accepted only there. Both return null for null input, and decode also returns
 * null for malformed text.
 */
package com.weltarex.bus.hn.util;

public final class Base64Util
{
	/**
	 * Indexed by character code below 128; holds the 6-bit value, or -1 when the character is not
	 * in the alphabet, which isValidChar relies on.
	 */
	private static final byte[] DECODE_TABLE;
	private static final char[] ENCODE_TABLE;
	private static final char PAD_CHAR = '=';
	private static final boolean WRAP_LINES = false;
	private static final int ASCII_SIZE = 128;
	private static final int ALPHABET_SIZE = 64;
	private static final int BITS_PER_TRIPLET = 24;
	private static final int BYTE_BITS = 8;
	private static final int SHORT_BITS = 16;
	private static final int CHARS_PER_GROUP = 4;
	/**
	 * As an int this keeps only the sign-extended high bits, so masking a byte with it gives
	 * nonzero exactly when the byte is negative.
	 */
	private static final int SIGN_BIT_MASK = -128;

	static 
	{
		DECODE_TABLE = new byte[ASCII_SIZE];
		ENCODE_TABLE = new char[ALPHABET_SIZE];
		int i = 0;
		// Every entry starts at -1 so that only the 64 alphabet characters set below decode to a
		// value.
		for (i = 0; i < ASCII_SIZE; i++)
			DECODE_TABLE[i] = -1;

		for (i = 90; i >= 65; i--)
			DECODE_TABLE[i] = (byte)(i - 65);

		for (i = 122; i >= 97; i--)
			DECODE_TABLE[i] = (byte)((i - 97) + 26);

		for (i = 57; i >= 48; i--)
			DECODE_TABLE[i] = (byte)((i - 48) + 52);

		DECODE_TABLE[43] = 62;
		DECODE_TABLE[47] = 63;
		for (i = 0; i <= 25; i++)
			ENCODE_TABLE[i] = (char)(65 + i);

		int j = 0;
		i = 26;
		for (j = 0; i <= 51; j++)
		{
			ENCODE_TABLE[i] = (char)(97 + j);
			i++;
		}

		i = 52;
		for (j = 0; i <= 61; j++)
		{
			ENCODE_TABLE[i] = (char)(48 + j);
			i++;
		}

		ENCODE_TABLE[62] = 43;
		ENCODE_TABLE[63] = 47;
	}

	private static boolean isWhitespace(char c)
	{
		return c == ' ' || c == '\r' || c == '\n' || c == '\t';
	}

	private static boolean isPadding(char c)
	{
		return c == PAD_CHAR;
	}

	private static boolean isValidChar(char c)
	{
		// The bound check comes first so a character at or above 128 never indexes past the table.
		return c < ASCII_SIZE && DECODE_TABLE[c] != -1;
	}

	public static String encode(byte[] bytes)
	{
		String s;
		if (bytes == null)
		{
			s = null;
		} else
		{
			int first = 0;
			int second = 0;
			int third = 0;
			int outIndex = 0;
			int bitLength = bytes.length * BYTE_BITS;
			if (bitLength == 0)
				return "";
			int remainderBits = bitLength % BITS_PER_TRIPLET;
			int groups = bitLength / BITS_PER_TRIPLET;
			// Output length rounds up to whole 4-character groups: 5 bytes is 40 bits, one full
			// group plus 16 remainder bits, so 8 characters.
			char out[] = new char[remainderBits != 0 ? (groups + 1) * CHARS_PER_GROUP : groups * CHARS_PER_GROUP];
			int inIndex = 0;
			for (int group = 0; group < groups; group++)
			{
				first = bytes[inIndex++];
				second = bytes[inIndex++];
				third = bytes[inIndex++];
				byte secondLow = (byte)(second & 15);
				byte firstLow = (byte)(first & 3);
				byte firstSign = (byte)(first & SIGN_BIT_MASK);
				// Java's right shift keeps the sign, so for a negative byte the XOR clears the
				// copied sign bits in the low byte, leaving the top bits as 0..63; for example
				// 0xFF gives 63. The same trick extracts the high bits of the second and third
				// bytes.
				byte firstHigh = firstSign != 0 ? (byte)((first >> 2) ^ 192) : (byte)(first >> 2);
				byte secondSign = (byte)(second & SIGN_BIT_MASK);
				byte secondHigh = secondSign != 0 ? (byte)((second >> 4) ^ 240) : (byte)(second >> 4);
				byte thirdSign = (byte)(third & SIGN_BIT_MASK);
				byte thirdHigh = thirdSign != 0 ? (byte)((third >> 6) ^ 252) : (byte)(third >> 6);
				out[outIndex++] = ENCODE_TABLE[firstHigh];
				out[outIndex++] = ENCODE_TABLE[(firstLow << 4) | secondHigh];
				out[outIndex++] = ENCODE_TABLE[(secondLow << 2) | thirdHigh];
				out[outIndex++] = ENCODE_TABLE[third & 63];
			}

			// One remaining byte fills one character and two bits of the next, whose low four bits
			// are zero, followed by two pad characters.
			if (remainderBits == BYTE_BITS)
			{
				first = bytes[inIndex];
				byte firstLow = (byte)(first & 3);
				byte firstSign = (byte)(first & SIGN_BIT_MASK);
				byte firstHigh = firstSign != 0 ? (byte)((first >> 2) ^ 192) : (byte)(first >> 2);
				out[outIndex++] = ENCODE_TABLE[firstHigh];
				out[outIndex++] = ENCODE_TABLE[firstLow << 4];
				out[outIndex++] = PAD_CHAR;
				out[outIndex++] = PAD_CHAR;
			} else
			if (remainderBits == SHORT_BITS)
			{
				// Two remaining bytes give 16 bits: three characters, the last with its low two
				// bits zero, and one pad character.
				first = bytes[inIndex];
				second = bytes[inIndex + 1];
				byte secondLow = (byte)(second & 15);
				byte firstLow = (byte)(first & 3);
				byte firstSign = (byte)(first & SIGN_BIT_MASK);
				byte firstHigh = firstSign != 0 ? (byte)((first >> 2) ^ 192) : (byte)(first >> 2);
				byte secondSign = (byte)(second & SIGN_BIT_MASK);
				byte secondHigh = secondSign != 0 ? (byte)((second >> 4) ^ 240) : (byte)(second >> 4);
				out[outIndex++] = ENCODE_TABLE[firstHigh];
				out[outIndex++] = ENCODE_TABLE[(firstLow << 4) | secondHigh];
				out[outIndex++] = ENCODE_TABLE[secondLow << 2];
				out[outIndex++] = PAD_CHAR;
			}
			s = new String(out);
		}
		return s;
	}

	public static byte[] decode(String s)
	{
		byte result[] = null;
		if (s != null)
		{
			char chars[] = s.toCharArray();
			// Whitespace goes before the length check, so text split across lines still forms
			// whole 4-character groups.
			int length = removeWhitespace(chars);
			if (length % CHARS_PER_GROUP != 0)
				return null;
			int groups = length / CHARS_PER_GROUP;
			if (groups == 0)
				return new byte[0];
			// Sized for full groups; when the last group is padded, its bytes are copied into a
			// shorter array.
			byte decoded[] = new byte[groups * 3];
			int inIndex = 0;
			int outIndex = 0;
			int group = 0;
			// Stops before the last group, so a pad character in any earlier group fails
			// isValidChar and yields null.
			for (group = 0; group < groups - 1; group++)
			{
				char c1;
				char c2;
				char c3;
				char c4;
				if (!isValidChar(c1 = chars[inIndex++]) || !isValidChar(c2 = chars[inIndex++]) || !isValidChar(c3 = chars[inIndex++]) || !isValidChar(c4 = chars[inIndex++]))
					return null;
				byte v1 = DECODE_TABLE[c1];
				byte v2 = DECODE_TABLE[c2];
				byte v3 = DECODE_TABLE[c3];
				byte v4 = DECODE_TABLE[c4];
				// Four 6-bit values hold 24 bits, split back into three bytes; the byte casts drop
				// bits shifted past the eighth.
				decoded[outIndex++] = (byte)((v1 << 2) | (v2 >> 4));
				decoded[outIndex++] = (byte)(((v2 & 15) << 4) | ((v3 >> 2) & 15));
				decoded[outIndex++] = (byte)((v3 << 6) | v4);
			}

			char c1;
			char c2;
			if (!isValidChar(c1 = chars[inIndex++]) || !isValidChar(c2 = chars[inIndex++]))
				return null;
			byte v1 = DECODE_TABLE[c1];
			byte v2 = DECODE_TABLE[c2];
			// Read without validation because either may be a pad character.
			char c3 = chars[inIndex++];
			char c4 = chars[inIndex++];
			if (isValidChar(c3) && isValidChar(c4))
			{
				byte v3 = DECODE_TABLE[c3];
				byte v4 = DECODE_TABLE[c4];
				decoded[outIndex++] = (byte)((v1 << 2) | (v2 >> 4));
				decoded[outIndex++] = (byte)(((v2 & 15) << 4) | ((v3 >> 2) & 15));
				decoded[outIndex++] = (byte)((v3 << 6) | v4);
				return decoded;
			} else
			if (isPadding(c3) && isPadding(c4))
			{
				// With two pad characters only 8 bits are real, so the low four bits of the second
				// value must be zero, as encode produces.
				if ((v2 & 15) != 0)
					return null;
				// After the loop, group equals groups - 1 and outIndex equals group * 3, where the
				// last group's bytes start.
				result = new byte[group * 3 + 1];
				System.arraycopy(decoded, 0, result, 0, group * 3);
				result[outIndex] = (byte)((v1 << 2) | (v2 >> 4));
				return result;
			} else
			if (isValidChar(c3) && isPadding(c4))
			{
				byte v3 = DECODE_TABLE[c3];
				// With one pad character 16 bits are real, so the low two bits of the third value
				// must be zero.
				if ((v3 & 3) != 0)
				{
					return null;
				} else
				{
					result = new byte[group * 3 + 2];
					System.arraycopy(decoded, 0, result, 0, group * 3);
					result[outIndex] = (byte)((v1 << 2) | (v2 >> 4));
					result[outIndex + 1] = (byte)(((v2 & 15) << 4) | ((v3 >> 2) & 15));
					return result;
				}
			}
		}
		// Reached for null input or a last group matching none of the pad patterns, such as '='
		// before a valid character, so null is returned.
		return result;
	}

	// Moves the non-whitespace characters to the front of the array and returns their count.
	private static int removeWhitespace(char chars[])
	{
		int count = 0;
		// Compaction is in place; characters past the returned count are left as they were and
		// must be ignored.
		if (chars == null)
			return 0;
		int j = 0;
		char c;
		for (int length = chars.length; j < length; j++)
			if (!isWhitespace(c = chars[j]))
				chars[count++] = c;

		return count;
	}
}
