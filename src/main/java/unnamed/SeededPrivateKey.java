package unnamed;

import java.security.Key;
import java.security.PrivateKey;

/**
 * A private key that can return the bytes of its seed.
 */
public interface SeededPrivateKey extends PrivateKey, Key {
    /**
     * Returns the bytes of this key's seed.
     *
     * @return bytes of the seed
     */
    byte[] getSeed();
}
