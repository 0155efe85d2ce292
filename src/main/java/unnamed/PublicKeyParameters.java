/*
 * Holds public key bytes whose length must equal the algorithm's keyLength. A copy is stored, so
 * later changes to the caller's array don't reach it.
 */
package unnamed;

public final class PublicKeyParameters extends BaseKeyHolder {
    public final byte[] publicKey;

    public PublicKeyParameters(AlgorithmHolder parameters, byte[] keyBytes) {
        super(parameters, false);
        if (keyBytes.length != parameters.keyLength) {
            KeyFactory2.throwIllegalArgumentText("'pk' has invalid length");
            throw null;
        }
        this.publicKey = org.bouncycastle.util.Arrays.clone(keyBytes);
    }
}
