/*
 * Checks three helpers directly: DSA signatures checked against an encoded public key, hex
 * decoding, and the Encryptor singleton.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.jupiter.api.Test;

/**
 * The signature, hex and encryptor helpers that other code calls.
 */
class HelpersTest
{
	@Test
	void signatureVerifiesOnlyTheSignedData() throws Exception
	{
		KeyPairGenerator gen = KeyPairGenerator.getInstance("DSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		Signature signer = Signature.getInstance("DSA");
		signer.initSign(pair.getPrivate());
		signer.update("<license user='a'/>".getBytes());
		byte[] sig = signer.sign();
		// getEncoded gives the public key in X.509 form, and verify takes that form; the second
		// check changes one character of the signed text and must fail.
		byte[] key = pair.getPublic().getEncoded();
		assertTrue(SignatureVerifier.verify("<license user='a'/>", sig, key));
		assertFalse(SignatureVerifier.verify("<license user='b'/>", sig, key));
	}

	@Test
	void hexDecodesBothCasesAndRejectsOddLength()
	{
		// Mixed case must decode ("1a" to 0x1A, "FF" to 0xFF). "abc" has an odd length and "zz"
		// holds no hex digit, so both must throw.
		assertArrayEquals(new byte[] { 0x1A, (byte) 0xFF, 0x0b }, HexUtil.hexToBytes("1aFF0B"));
		assertThrows(IllegalArgumentException.class, () -> HexUtil.hexToBytes("abc"));
		assertThrows(IllegalArgumentException.class, () -> HexUtil.hexToBytes("zz"));
	}

	@Test
	void encryptorIsTheLicenseChecker() throws Exception
	{
		Encryptor e = Encryptor.getInstance();
		assertTrue(e instanceof LicenseChecker);
		assertTrue(e.isSupported());
	}
}
