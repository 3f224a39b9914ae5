package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Turns the encoded bytes of a DSA public key into the key.
 */
public final class KeyDecoder
{
	private KeyDecoder()
	{
	}

	public static PublicKey decode(byte[] encoded) throws GeneralSecurityException
	{
		// The bytes must be an X.509 SubjectPublicKeyInfo encoding. Other bytes throw
		// InvalidKeySpecException.
		return KeyFactory.getInstance("DSA").generatePublic(new X509EncodedKeySpec(encoded));
	}
}
