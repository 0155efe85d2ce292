package unnamed;

import java.security.SecureRandom;

/**
 * Key generator of size 256 bound to its owning store.
 */
public final class SecureKeyGenerator2 extends z72 {
    public final SessionStore owner;
    public SecureKeyGenerator2(SessionStore owner, SecureRandom random) {
        // Size is fixed at 256; the caller supplies the random source.
        super(256, random);
        this.owner = owner;
    }
}
