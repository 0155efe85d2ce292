/*
 * Validates the key parameters in init and clears KeyCache when the parameters lack a key id or
 * are not WeakKeyParams. Shared-secret derivation casts its parameters to StrongKeyParams.
 */
package unnamed;

import java.math.BigInteger;

public final class KeyAgreementImpl implements KeyAgreementScheme {

    static {
        BigInteger.valueOf(1L);
    }

    @Override
    public final BigInteger deriveSharedSecret(AbstractNoop params) {
        StrongKeyParams keyParams = (StrongKeyParams) params;
        throw null;
    }

    @Override
    public final int getFieldSize() {
        throw null;
    }

    @Override
    public final void init(final AbstractNoop noop) {
        if (noop instanceof WeakKeyParams) {
            final WeakKeyParams key = (WeakKeyParams) noop;
            // WeakKeyParams must carry content before the key id is checked.
            Checks.checkNotNull(key.content);
            if (key.keyId == null) {
                KeyCache.clear();
            } else {
                ThreadLocal cache = KeyCache.cache;
            }
        } else {
            Checks.checkNotNull(noop);
            KeyCache.clear();
        }
        throw null;
    }
}
