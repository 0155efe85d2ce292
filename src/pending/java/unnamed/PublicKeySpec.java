/*
 * Algorithm parameters pairing a public key with a byte array handed to KeyingMaterialSpec; class
 * loading also creates a shared empty array.
 */
package unnamed;

import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;

public final class PublicKeySpec extends KeyingMaterialSpec implements AlgorithmParameterSpec
{
    public static final byte[] EMPTY_BYTES;
    public final PublicKey publicKey;

    public PublicKeySpec(final PublicKey publicKey, final byte[] array) {
        // First superclass argument is null; the key alone is stored here.
        super(null, array, "", 256);
        this.publicKey = publicKey;
    }

    static {
        EMPTY_BYTES= new byte[0];
        // Touches the identifier constants so their holders are initialised with this class.
        Asn1Identifier KEY_IDENTIFIER = KnownIdentifiers.KEY_IDENTIFIER;
        Asn1Identifier DEFAULT_DIGEST = DigestConstants.DEFAULT_DIGEST;
    }
}
