/*
 * Abstract encryption service reached through one shared instance, created eagerly as a
 * LicenseChecker, offering a support check, key size and string encryption.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class Encryptor
{
	private static Encryptor INSTANCE = new LicenseChecker();
	
	public static final Encryptor getInstance()
	{
		return INSTANCE;
	}
	
    public abstract boolean isSupported() throws GeneralSecurityException;
    
    public abstract int getKeySize();
    
    public abstract String encrypt(String string);
	
	
}
