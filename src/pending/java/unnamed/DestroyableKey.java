/*
 * Wraps a key reference and its encoded form as a BouncyCastle private key parameter that can be
 * destroyed. destroy drops the reference and zeroizes the encoded bytes once, and afterwards
 * getKey and getEncoded go to KeyFactory2.throwIllegalState instead of returning data.
 */
package unnamed;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

import javax.security.auth.Destroyable;

/**
 * A key that supports destroy.
 */
public final class DestroyableKey extends AsymmetricKeyParameter
        implements Destroyable {

    public final KeyParameters keyParams;
    public final byte[] encoded;
    public KeyMaterial keyRef;
    public final byte keyType;
    public final boolean extractable;
    /**
     * Volatile so the unsynchronized getKey, getEncoded and isDestroyed see a destroy made on
     * another thread.
     */
    public volatile boolean destroyed;

    public DestroyableKey(KeyMaterial key, KeyParameters algSpec, byte[] encoded, byte keyType, boolean extractable) {
        super(true);
        this.keyRef = key;
        this.keyParams = algSpec;
        this.encoded = encoded;
        this.keyType = keyType;
        this.extractable = extractable;
    }

    public final KeyMaterial getKey()
    {
        // Reads keyRef once, so the check and the return use the same value even if destroy clears
        // the field in between.
        KeyMaterial key = keyRef;
        if (destroyed || key == null)
        {
            KeyFactory2.throwIllegalState("key destroyed");
            return null;
        }
        return key;
    }

    public final byte[] getEncoded() {
        // Hands back the result of ArrayUtil.copyBytes, not the field that destroy zeroizes.
        byte[] data = ArrayUtil.copyBytes(encoded);
        if (destroyed) {
            KeyFactory2.throwIllegalState("key destroyed");
            return null;
        }
        return data;
    }

    public final synchronized void destroy() {
        // Together with synchronized, this guard makes the clearing run only once; later calls do
        // nothing.
        if (!destroyed) {
            destroyed = true;
            this.keyRef = null;
            // need to clear underlying key representation
            ArrayUtil.zeroize(encoded);
        }
    }

    public final boolean isDestroyed() {
        return destroyed;
    }
}
