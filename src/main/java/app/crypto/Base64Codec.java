/*
 * Encodes bytes as standard Base64 text with the +/ alphabet and '=' padding, and decodes such
 * text back. A static block fills both lookup tables before any call. Encode walks the input in
 * 3-byte groups producing 4 chars each, padding the tail. Decode first compacts out whitespace,
 * then reads 4-char groups, treating only the last one as possibly padded. Malformed input, such
 * as a bad length, a stray char or nonzero leftover bits before padding, makes decode return null
 * rather than throw.
 */
package app.crypto;

public final class Base64Codec
{
  /**
   * Maps a 6-bit value 0..63 to its alphabet char.
   */
  public static final char[] encodeTable = new char[64];

  /**
   * Maps an ASCII code to its 6-bit value, or -1 for chars outside the alphabet.
   */
  public static final byte[] decodeTable = new byte[128];

  public static byte[] decode(String input)
  {
    if (input == null)
      return null;
    char[] chars = input.toCharArray();
    // Only the first length chars are valid after this; later slots keep stale data and are never
    // read.
    int length = stripWhitespace(chars);
    // Whitespace-free input must be whole 4-char groups, so padding is required; for example 6
    // chars returns null.
    if (length % 4 != 0)
      return null;
    int quads = length / 4;
    if (quads == 0)
      return new byte[0];
    // Sized for full groups; when the last group is padded, the result is copied into a shorter
    // array below.
    byte[] decoded = new byte[quads * 3];
    int quad = 0;
    int inPos = 0;
    int outPos = 0;
    // Every group except the last is decoded here, since only the last may contain padding.
    while (quad < quads - 1)
    {
      char c1 = chars[inPos++];
      if (!isBase64Char(c1))
        return null;
      char c2 = chars[inPos++];
      if (!isBase64Char(c2))
        return null;
      char c3 = chars[inPos++];
      if (!isBase64Char(c3))
        return null;
      char c4 = chars[inPos++];
      if (!isBase64Char(c4))
        return null;
      byte b1 = decodeTable[c1];
      byte b2 = decodeTable[c2];
      byte b3 = decodeTable[c3];
      byte b4 = decodeTable[c4];
      // Four 6-bit values pack into three bytes, split 6+2, 4+4 and 2+6 bits.
      decoded[outPos++] = ((byte)(b1 << 2 | b2 >> 4));
      decoded[outPos++] = ((byte)((b2 & 0xF) << 4 | b3 >> 2 & 0xF));
      decoded[outPos++] = ((byte)(b3 << 6 | b4));
      quad += 1;
    }
    char c1 = chars[inPos++];
    if (!isBase64Char(c1))
      return null;
    char c2 = chars[inPos++];
    if (!isBase64Char(c2))
      return null;
    byte b1 = decodeTable[c1];
    byte b2 = decodeTable[c2];
    // These two chars decide the last group's yield: 3 bytes with no padding, 1 with two '=', 2
    // with a single trailing '='.
    char c3 = chars[inPos];
    char c4 = chars[(inPos + 1)];
    if ((isBase64Char(c3)) && (isBase64Char(c4)))
    {
      byte b3 = decodeTable[c3];
      byte b4 = decodeTable[c4];
      decoded[outPos] = ((byte)(b1 << 2 | b2 >> 4));
      decoded[(outPos + 1)] = ((byte)((b2 & 0xF) << 4 | b3 >> 2 & 0xF));
      decoded[(outPos + 2)] = ((byte)(b4 | b3 << 6));
      return decoded;
    }
    if ((isPadChar(c3)) && (isPadChar(c4)))
    {
      // A one-byte tail uses only the top 2 bits of b2, so nonzero low bits mean a non-canonical
      // encoding and are rejected.
      if ((b2 & 0xF) != 0)
        return null;
      byte[] shorter = new byte[quad * 3 + 1];
      System.arraycopy(decoded, 0, shorter, 0, quad * 3);
      shorter[outPos] = ((byte)(b1 << 2 | b2 >> 4));
      return shorter;
    }
    // Example: "TWE=" gives b1=19, b2=22, b3=4; 4 & 3 is 0 so it passes, and the bytes are
    // 19<<2|22>>4 = 77 and (22&15)<<4|4>>2 = 97.
    if ((isBase64Char(c3)) && (isPadChar(c4)))
    {
      byte b3 = decodeTable[c3];
      if ((b3 & 0x3) != 0)
        return null;
      byte[] shorter = new byte[quad * 3 + 2];
      System.arraycopy(decoded, 0, shorter, 0, quad * 3);
      shorter[outPos] = ((byte)(b1 << 2 | b2 >> 4));
      shorter[(outPos + 1)] = ((byte)(b3 >> 2 & 0xF | (b2 & 0xF) << 4));
      return shorter;
    }
    // Reached when '=' precedes a data char, e.g. "=A", or a char is neither.
    return null;
  }

  public static String encode(byte[] data)
  {
    if (data == null)
      return null;
    int bits = data.length * 8;
    if (bits == 0)
      return "";
    // The remainder is 0, 8 or 16 bits, i.e. 0, 1 or 2 bytes left after full groups; e.g. 5 bytes
    // give 40 bits, 1 group and 16 left, so 8 chars.
    int remainder = bits % 24;
    int groups = bits / 24;
    char[] encoded = new char[(remainder != 0 ? groups + 1 : groups) * 4];
    int group = 0;
    int inPos = 0;
    int outPos = 0;
    while (group < groups)
    {
      byte b1 = data[inPos++];
      byte b2 = data[inPos++];
      byte b3 = data[inPos++];
      // low1 and low2 are the bits of b1 and b2 that spill into the following output char.
      byte low2 = (byte)(b2 & 0xF);
      byte low1 = (byte)(b1 & 0x3);
      // shifting a negative byte keeps its sign bits, the xor clears them again
      byte v1 = (byte)((b1 & 0xFFFFFF80) == 0 ? b1 >> 2 : b1 >> 2 ^ 0xC0);
      byte v2 = (byte)((b2 & 0xFFFFFF80) == 0 ? b2 >> 4 : b2 >> 4 ^ 0xF0);
      byte v3 = (byte)((b3 & 0xFFFFFF80) == 0 ? b3 >> 6 : b3 >> 6 ^ 0xFC);
      encoded[outPos++] = encodeTable[v1];
      encoded[outPos++] = encodeTable[(low1 << 4 | v2)];
      encoded[outPos++] = encodeTable[(low2 << 2 | v3)];
      // Masking with 0x3F already drops the sign bits, so this char needs no correction.
      encoded[outPos++] = encodeTable[(b3 & 0x3F)];
      group += 1;
    }
    // One leftover byte yields two chars and two '='; the second char holds only b1's low 2 bits.
    if (remainder == 8)
    {
      byte b1 = data[inPos];
      byte low1 = (byte)(b1 & 0x3);
      byte v1 = (byte)((b1 & 0xFFFFFF80) != 0 ? b1 >> 2 ^ 0xC0 : b1 >> 2);
      encoded[outPos] = encodeTable[v1];
      encoded[(outPos + 1)] = encodeTable[(low1 << 4)];
      encoded[(outPos + 2)] = '=';
      encoded[(outPos + 3)] = '=';
    }
    else if (remainder == 16)
    {
      byte b1 = data[inPos];
      byte b2 = data[(inPos + 1)];
      byte low2 = (byte)(b2 & 0xF);
      byte low1 = (byte)(b1 & 0x3);
      byte v1 = (byte)((b1 & 0xFFFFFF80) != 0 ? b1 >> 2 ^ 0xC0 : b1 >> 2);
      byte v2 = (byte)((b2 & 0xFFFFFF80) != 0 ? b2 >> 4 ^ 0xF0 : b2 >> 4);
      encoded[outPos] = encodeTable[v1];
      encoded[(outPos + 1)] = encodeTable[(v2 | low1 << 4)];
      encoded[(outPos + 2)] = encodeTable[(low2 << 2)];
      encoded[(outPos + 3)] = '=';
    }
    return new String(encoded);
  }

  public static boolean isBase64Char(char c)
  {
    // Chars at or above 128 fail before indexing, keeping the lookup within the 128-entry table.
    return (c < 128) && (decodeTable[c] != -1);
  }

  public static boolean isPadChar(char c)
  {
    return c == 61;
  }

  public static boolean isWhitespace(char c)
  {
    // Only space, carriage return, line feed and tab count; other whitespace stays and later makes
    // decode fail.
    return (c == 32) || (c == 13) || (c == 10) || (c == 9);
  }

  // Moves the non-whitespace chars to the front of the array and returns their count
  public static int stripWhitespace(char[] chars)
  {
    if (chars == null)
      return 0;
    int k = chars.length;
    int
    j = 0;
    for (
    int i = 0;
    i < k;
    i++)
    {
      if (isWhitespace(chars[i]))
        continue;
      // j never passes i, so compacting in place never overwrites an unread char; slots from j
      // onward keep their old values.
      chars[j] = chars[i];
      j++;
    }
    return j;
  }

  // Builds the lookup tables of the standard Base64 alphabet
  static
  {
    // Every entry starts at -1, so only the alphabet chars set below count as valid.
    for (int i = 0; i < 128; i++)
      decodeTable[i] = -1;
    for (int i = 90; i >= 65; i--)
      decodeTable[i] = (byte)(i - 65);
    for (int i = 122; i >= 97; i--)
      decodeTable[i] = (byte)(i - 97 + 26);
    for (int i = 57; i >= 48; i--)
      decodeTable[i] = (byte)(i - 48 + 52);
    decodeTable[43] = 62;
    decodeTable[47] = 63;
    for (int i = 0; i <= 25; i++)
      encodeTable[i] = (char)(i + 65);
    for (int i = 26, j = 0; i <= 51; i++, j++)
      encodeTable[i] = (char)(j + 97);
    for (int i = 52, j = 0; i <= 61; i++, j++)
      encodeTable[i] = (char)(j + 48);
    encodeTable[62] = '+';
    encodeTable[63] = '/';
  }
}
