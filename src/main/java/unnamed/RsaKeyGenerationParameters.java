/*
 * Carries RSA key-generation settings: the random source and strength go to Bouncy Castle's
 * KeyGenerationParameters, while the constructor validates and stores the public exponent and a
 * certainty value.
 */
package unnamed;

import org.bouncycastle.crypto.KeyGenerationParameters;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class RsaKeyGenerationParameters extends KeyGenerationParameters {
    public final int certainty;
    public final BigInteger publicExponent;

    public RsaKeyGenerationParameters(BigInteger publicExponent, SecureRandom random, int strength, int certainty) {
        super(random, strength);
        // Strength below 12 and an even exponent are rejected through KeyFactory2. The fields are
        // only assigned when bit 0 of the exponent is set.
        if (strength < 12) {
            KeyFactory2.throwIllegalArgumentText("key strength too small");
            throw null;
        }
        if (publicExponent.testBit(0)) {
            this.publicExponent = publicExponent;
            this.certainty = certainty;
            return;
        }
        KeyFactory2.throwIllegalArgumentText("public exponent cannot be even");
        throw null;
    }
}
