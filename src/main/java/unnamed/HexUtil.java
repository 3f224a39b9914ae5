/*
 * Converts a hexadecimal string to bytes, two characters per byte, accepting upper- and lower-case
 * digits.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class HexUtil
{
	private static final char[] hexDigits =
	{
			'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};

	public static byte[] hexToBytes(String hex)
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte b;
		// An odd length or any non-hex character throws IllegalArgumentException, and an empty
		// string gives an empty array. For example, "1f" gives 1 * 16 + 15 = 31.
		for (int i = 0; i < hex.length(); i += 2)
		{
			char c1, c2;

			c1 = hex.charAt(i);
			if ((i + 1) >= hex.length())
			{
				throw new IllegalArgumentException();
			}
			c2 = hex.charAt(i + 1);
			// b is a byte, so "FF" wraps to -1 during the additions; write keeps the low 8 bits,
			// so 0xFF is still stored.
			b = 0;

			if (c1 >= '0' && c1 <= '9')
			{
				b += ((c1 - '0') * 16);
			}
			else if (c1 >= 'a' && c1 <= 'f')
			{
				b += ((c1 - 'a' + 10) * 16);
			}
			else if (c1 >= 'A' && c1 <= 'F')
			{
				b += ((c1 - 'A' + 10) * 16);
			}
			else
			{
				throw new IllegalArgumentException();
			}

			if (c2 >= '0' && c2 <= '9')
			{
				b += (c2 - '0');
			}
			else if (c2 >= 'a' && c2 <= 'f')
			{
				b += (c2 - 'a' + 10);
			}
			else if (c2 >= 'A' && c2 <= 'F')
			{
				b += (c2 - 'A' + 10);
			}
			else
			{
				throw new IllegalArgumentException();
			}

			bos.write(b);
		}
		return bos.toByteArray();
	}
}
