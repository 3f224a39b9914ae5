package unnamed;

import java.security.GeneralSecurityException;
import java.security.Signature;

/**
 * Verifies a DSA signature over a string with a public key.
 * 
 */
public final class SignatureVerifier {

    /**
     * Prevent instantiation.
     */
    private SignatureVerifier() {
    }

    /**
     * Verify a DSA signature of the data's bytes with the decoded public key.
     *
     * @param data
     *            serialized data (eg, xml)
     * @param signature
     *            signature string
     * @param pubKeyBytes
     *            the bytes that are the public key
     * @return true if validation using the signature verifier validated the
     *         signature and the public key.
     */
    public static boolean verify(final String data, final byte[] signature,
	    final byte[] pubKeyBytes) throws GeneralSecurityException {
	// Throws GeneralSecurityException on an unsupported algorithm, a bad key or a malformed
	// signature rather than returning false.
	Signature signer = Signature.getInstance("DSA");
	signer.initVerify(KeyDecoder.decode(pubKeyBytes));
	// getBytes uses the platform default charset, so signer and verifier must encode data alike
	// for non-ASCII text.
	signer.update(data.getBytes());
	return signer.verify(signature);
    }
}
