/*
 * Key spec holding parameters plus either a seed alone, marked by hasSeed, or a seed with a public
 * key. Only the seed-only constructor checks the length and requires exactly 32 bytes. The other
 * constructor accepts any length and leaves hasSeed false.
 */
package unnamed;

import java.security.spec.KeySpec;

public final class SeedKeySpec implements KeySpec {
    public final KeySpecParameters parameters;
    public final boolean hasSeed;
    public final byte[] seed;
    public final byte[] publicKey;

    public SeedKeySpec(final KeySpecParameters parameters, final byte[] seed, final byte[] publicKey) {
        this.hasSeed = false;
        this.parameters = parameters;
        this.seed = ArrayUtil.copy(seed);
        this.publicKey = ArrayUtil.copy(publicKey);
    }

    public SeedKeySpec(final KeySpecParameters parameters, final byte[] seed) {
        if (seed.length != 32) {
            KeyFactory2.throwIllegalArgumentText("incorrect length for seed");
            // Reached only if the helper returns; throw null then raises NullPointerException.
            throw null;
        }
        this.hasSeed = true;
        this.parameters = parameters;
        this.seed = ArrayUtil.copy(seed);
        this.publicKey = null;
    }
}
