/*
 * A KeySpec holding key material for a KeyAlgorithm in one of two forms: a 64-byte seed alone,
 * with seedOnly true and secondaryBytes null, or a secret key together with a public key. Both
 * constructors store their arrays through ArrayUtil.copyOf.
 */
package unnamed;

import java.security.spec.KeySpec;

public final class SignerKeySpec implements KeySpec {
    public final boolean seedOnly;
    public final KeyAlgorithm parameters;
    public final byte[] primaryBytes;
    public final byte[] secondaryBytes;

    public SignerKeySpec(KeyAlgorithm parameters, byte[] key) {
        // Any other length, such as a 32-byte key, is rejected before any field is set.
        if (key.length != 64) {
            ErrorUtils.fail("incorrect length for seed");
            throw null;
        }
        this.seedOnly = true;
        this.parameters = parameters;
        this.primaryBytes = ArrayUtil.copyOf(key);
        this.secondaryBytes = null;
    }

    /**
     * Neither array's length is checked in this form.
     */
    public SignerKeySpec(KeyAlgorithm parameters, byte[] secret, byte[] publicKey) {
        this.seedOnly = false;
        this.parameters = parameters;
        this.primaryBytes = ArrayUtil.copyOf(secret);
        this.secondaryBytes = ArrayUtil.copyOf(publicKey);
    }
}
