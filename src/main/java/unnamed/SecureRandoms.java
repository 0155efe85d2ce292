package unnamed;

import java.security.SecureRandom;

/**
 * Holds a shared SecureRandom instance.
 */
public abstract class SecureRandoms {
    /**
     * A single instance is created at class load and shared by every caller.
     */
    public static final SecureRandom SECURE_RANDOM = new SecureRandom();
}
