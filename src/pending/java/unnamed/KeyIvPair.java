/*
 * Holds a key byte array and an IV byte array together as CipherParams.
 */
package unnamed;

public final class KeyIvPair implements CipherParams {
    public final byte[] iv;
    public final byte[] key;

    public KeyIvPair(final byte[] key, final byte[] iv) {
        this.key = key;
        this.iv = iv;
    }
}
