package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;

/**
 * The Encryptor for licence text: it checks that the JDK has the DSA signatures the licence
 * uses, and encodes text as its SHA-256 digest in hex. It holds no key.
 */
public final class LicenseChecker extends Encryptor
{
	/**
	 * Never returns false: a missing algorithm throws NoSuchAlgorithmException instead.
	 */
	public final boolean isSupported() throws GeneralSecurityException
	{
		Signature.getInstance("DSA");
		MessageDigest.getInstance("SHA-256");
		return true;
	}

	/**
	 * The size in bits of what encrypt gives.
	 */
	public final int getKeySize()
	{
		// A SHA-256 digest is 32 bytes, which is 256 bits.
		return 256;
	}

	public final String encrypt(String string)
	{
		try
		{
			// UTF-8 makes the digest of a given text the same on every platform.
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(string.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++)
				sb.append(String.format("%02X", digest[i] & 0xff));
			return sb.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
