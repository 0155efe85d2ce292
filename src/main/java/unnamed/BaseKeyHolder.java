/*
 * Adds an untyped parameter-set field to Bouncy Castle's asymmetric key base class, passing the
 * boolean up as the key's private flag.
 */
package unnamed;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

/**
 * A public or private key of one of the post-quantum schemes, with the parameter set it belongs
 * to.
 */
public abstract class BaseKeyHolder extends AsymmetricKeyParameter {
    public final Object algorithmHolder;

    public BaseKeyHolder(Object parameters, boolean isPrivate) {
        super(isPrivate);
        this.algorithmHolder = parameters;
    }
}
