/*
 * Converts bytes to and from the standard Base64 alphabet with '=' padding and no line breaks. Two
 * static tables, filled once in the static block, map 6-bit values to characters and ASCII
 * characters back to values. Encoding turns each three-byte group into four characters; decoding
 * requires a length that is a multiple of four and reads trailing '=' as fewer output bytes.
 * String and byte variants convert to char arrays and delegate to the char-array methods.
 */
package eu.elnovel.gaia.util;

/**
 * Provides BASE64 encoding and decoding.
 */
public class Base64 {

	/**
	 * Index 0–63 maps to a character: A–Z fill 0–25, a–z 26–51, digits 52–61, '+' is 62 and '/' is
	 * 63.
	 */
	private static char[] byteToBase64 = new char[64];
	private static byte[] base64ToByte;

	static {
		int i = 0;
		for (char c = 'A'; c <= 'Z'; c++) {
			byteToBase64[i++] = c;
		}
		for (char c = 'a'; c <= 'z'; c++) {
			byteToBase64[i++] = c;
		}
		for (char c = '0'; c <= '9'; c++) {
			byteToBase64[i++] = c;
		}
		byteToBase64[i++] = '+';
		byteToBase64[i++] = '/';

		// 128 entries cover ASCII; -1 marks characters outside the alphabet, which decode(char)
		// rejects.
		base64ToByte = new byte[128];
		for (i = 0; i < base64ToByte.length; i++) {
			base64ToByte[i] = -1;
		}
		for (i = 0; i < 64; i++) {
			base64ToByte[byteToBase64[i]] = (byte) i;
		}
	}

	private Base64() {
	}

	public static String encode(byte[] bytes) {
		return encode(bytes, 0 /*offset*/, bytes.length);
	}

	public static String encode(byte[] bytes, int offset, int length) {
		char[] chars = encodeToChars(bytes, offset, length);
		return new String(chars);
	}

	public static byte[] encodeToBytes(byte[] bytes) {
		return encodeToBytes(bytes, 0 /*offset*/, bytes.length);
	}

	public static byte[] encodeToBytes(byte[] bytes, int offset, int length) {
		char[] chars = encodeToChars(bytes, offset, length);
		byte[] result = new byte[chars.length];
		for (int i = 0; i < result.length; i++) {
			char c = chars[i];
			// Every encoded character is ASCII, so the narrowing cast keeps its value.
			result[i] = (byte) c;
		}
		return result;
	}

	public static char[] encodeToChars(byte[] bytes) {
		return encodeToChars(bytes, 0 /*offset*/, bytes.length);
	}

	public static char[] encodeToChars(byte[] bytes, int offset, int length) {
		// Example: length 5 gives triplets 1 and padding 2, so the output has (1+1)*4 = 8
		// characters.
		int triplets = length / 3;
		int padding = length % 3;
		int charArrayLength = triplets * 4;
		if (padding > 0)
			charArrayLength = (triplets + 1) * 4;

		char[] charArray = new char[charArrayLength];
		int charOffset = 0;
		int i = 0;
		// i counts input bytes, three per pass
		for (i = 0; i < triplets * 3; i++) {
			int b1 = bytes[offset + i];
			i++;
			int b2 = bytes[offset + i];
			i++;
			int b3 = bytes[offset + i];
			encode(b1, b2, b3, charArray, charOffset, 0 /*padding*/);
			charOffset += 4;
		}
		// One leftover byte becomes two characters plus "=="; two leftover bytes become three
		// characters plus "=".
		if (padding == 1) {
			int b1 = bytes[offset + i];
			encode(b1, 0, 0, charArray, charOffset, 2 /*padding*/);
		} else if (padding == 2) {
			int b1 = bytes[offset + i];
			int b2 = bytes[offset + i + 1];
			encode(b1, b2, 0, charArray, charOffset, 1 /*padding*/);
		}
		
		return charArray;
	}

	private static void encode(int byte1, int byte2, int byte3, char[] chars, int offset, int padding) {
		// Bytes arrive sign-extended, so the masks keep only the needed bits. Example: byte1 = -1
		// gives -1 >> 2 = -1, and & 0x3f gives 63, which maps to '/'.
		int idx1 = (byte1 >> 2) & 0x3f;
		int idx2 = ((byte1 & 0x3) << 4) | ((byte2 >> 4) & 0x0f);
		int idx3 = ((byte2 & 0x0f) << 2) | ((byte3 >> 6) & 0x03);
		int idx4 = byte3 & 0x3f;
		
		chars[offset] = byteToBase64[idx1];
		offset++;
		chars[offset] = byteToBase64[idx2];
		offset++;
		
		// Padding 2 puts '=' in both the third and fourth positions; padding 1 only in the fourth.
		if (padding == 2) {
			chars[offset] = '=';
		} else {
			chars[offset] = byteToBase64[idx3];
		}
		offset++;
		if (padding > 0) {
			chars[offset] = '=';
		} else {
			chars[offset] = byteToBase64[idx4];
		}
	}

	public static byte[] decode(String string) {
		char[] array = string.toCharArray();
		return decode(array);
	}

	public static byte[] decode(byte[] bytes) {
		return decode(bytes, 0 /*offset*/, bytes.length);
	}

	public static byte[] decode(byte[] bytes, int offset, int length) {
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			byte b = bytes[offset];
			// A negative byte becomes a char above 0x7f, which decode(char) rejects as illegal.
			chars[i] = (char) b;
			offset++;
		}
		return decode(chars);
	}

	public static byte[] decode(char[] chars) {
		return decode(chars, 0 /*offset*/, chars.length);
	}

	public static byte[] decode(char[] chars, int offset, int length) {
		if (length == 0) {
			return new byte[0];
		}
		if (length % 4 != 0) {
			throw new IllegalArgumentException("Length of Base64 encoded input is = " + length + " (not a multiple of 4)");
		}

		// Example: 8 characters ending in "==" give 6 - 2 = 4 output bytes, with lastValidBytes 1
		// for the final group.
		int outputLength = length * 3 / 4;
		int lastValidBytes = 3;
		if (chars[offset + length - 1] == '=') {
			lastValidBytes--;
			outputLength--;
			if (chars[offset + length - 2] == '=') {
				lastValidBytes--;
				outputLength--;
			}
		}

		byte[] output = new byte[outputLength];
		int outputOffset = 0;
		while (length > 0) {
			char c1 = chars[offset];
			offset++;
			char c2 = chars[offset];
			offset++;
			char c3 = chars[offset];
			offset++;
			char c4 = chars[offset];
			offset++;
			
			// Every group before the last yields all 3 bytes, so an '=' there decodes as zero bits
			// instead of shortening the output.
			int decodeBytes = 3;
			if (length <= 4) // if this is the last set
				decodeBytes = lastValidBytes;
			
			decode(c1, c2, c3, c4, output, outputOffset, decodeBytes);
			// Advancing by 3 after the shorter last group is harmless because the loop ends there.
			outputOffset += 3;
			length -= 4;
		}

		return output;
	}

	private static void decode(char c1, char c2, char c3, char c4, byte[] bytes, int offset, int count) {
		int b1 = decode(c1);
		int b2 = decode(c2);
		// Six bits of b1 followed by the top two bits of b2. Example: b1 = 19 and b2 = 16 give 76
		// | 1 = 77.
		int value = b1 << 2 | b2 >>> 4;
		bytes[offset] = (byte) value;
		if (count > 1) {
			offset++;
			int b3 = decode(c3);
			value = (b2 & 0x0f) << 4 | b3 >>> 2;
			bytes[offset] = (byte) value;
			if (count > 2) {
				offset++;
				int b4 = decode(c4);
				value = (b3 & 0x03) << 6 | b4;
				bytes[offset] = (byte) value;
			}
		}
	}

	private static int decode(char c) {
		if (c <= 0x7f) {
			// '=' counts as zero bits; in the last group padded positions are not read, because
			// count stops before them.
			if (c == '=') {
				return 0;
			}
			int b = base64ToByte[c];
			if (b >= 0) {
				return b;
			}
		}
		// Reached for any character above 0x7f or any ASCII character whose table entry is -1.
		throw new IllegalArgumentException("Illegal character (0x" + Integer.toHexString(c).toUpperCase() + ", " + c + ") in Base64 encoded data");
	}
}
