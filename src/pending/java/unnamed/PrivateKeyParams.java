/*
 * Holds a private key for the given level; the length must equal level.privateKeySize.
 */
package unnamed;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public final class PrivateKeyParams extends AsymmetricKeyParameter
{
    public final byte[] keyBytes;
    public final SqisignLevel parameters;

    public PrivateKeyParams(SqisignLevel level, byte[] privateKey)
    {
        super(true);
        if (privateKey.length != level.privateKeySize)
        {
            KeyFactory2.throwIllegalArgumentText("'privateKey' has invalid length");
            throw null;
        }

        // A copy is kept, so later changes to the caller's array do not alter the stored key.
        this.keyBytes = org.bouncycastle.util.Arrays.clone(privateKey);
        this.parameters = level;
    }
}
