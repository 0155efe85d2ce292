/*
 * Makes a random private value between one and the domain order minus one, wraps it in
 * PrivateKeyParameters and returns it inside an AnimatedHost. init supplies the SecureRandom;
 * without it, generate uses one made by KeyCache.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class PrivateKeyGenerator
        implements KeyGeneratorBase {
    /**
     * Null until init runs. generate then falls back to a new random source on each call.
     */
    public SecureRandom random;

    @Override
    public final void init(KeyGenerator keyGenerator) {
        this.random = (SecureRandom) keyGenerator.random;
    }

    @Override
    public final AnimatedHost generate() {
        SecureRandom secureRandom = this.random;
        if (secureRandom == null) {
            secureRandom = KeyCache.createRandom();
        } else {
            ThreadLocal threadLocal = KeyCache.threadLocal;
        }
        BigInteger add = BigIntegerConstants.ONE;
        // A lower bound of 1 and an upper bound of order − 1 keep the value from being zero or the
        // order itself.
        BigInteger randomBigInteger = BigIntegerUtil.randomBigInteger(add,
                DomainParams.order.subtract(add), secureRandom);
        PrivateKeyParameters privateKeyParameters = new PrivateKeyParameters(randomBigInteger);
        return new AnimatedHost(privateKeyParameters.privateValue, privateKeyParameters, (byte) 11);
    }
}
