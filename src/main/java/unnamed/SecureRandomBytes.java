/*
 * Hands out new byte arrays of the requested length, filled by the SecureRandom that the shared
 * SECURE_RANDOM supplier returns.
 */
package unnamed;

import java.security.SecureRandom;

public abstract class SecureRandomBytes {
    public static final ThreadLocalSupplier SECURE_RANDOM = new ThreadLocalSupplier((byte) 7);

    public static byte[] randomBytes(int numBytes) {
        byte[] bytes = new byte[numBytes];
        ((SecureRandom) SECURE_RANDOM.get()).nextBytes(bytes);
        return bytes;
    }
}
