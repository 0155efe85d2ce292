/*
 * Key factory for a fixed set of twelve OIDs, which are handed to BaseKeyFactory at construction.
 * It builds private and public key holders from decoded key info and turns its own holders back
 * into PKCS#8 or X.509 encoded specs. Keys of other types are rejected.
 */
package unnamed;

import java.io.IOException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;

public final class AsymmetricKeyFactory extends BaseKeyFactory {
    /**
     * Filled once by the static block and shared by all instances.
     */
    public static final HashSet SUPPORTED_OIDS = new HashSet();

    static {
        SUPPORTED_OIDS.add(OidConstants.OID_1);
        SUPPORTED_OIDS.add(OidConstants.OID_2);
        SUPPORTED_OIDS.add(OidConstants.OID_3);
        SUPPORTED_OIDS.add(OidConstants.OID_4);
        SUPPORTED_OIDS.add(OidConstants.OID_5);
        SUPPORTED_OIDS.add(OidConstants.OID_6);
        SUPPORTED_OIDS.add(OidConstants.OID_7);
        SUPPORTED_OIDS.add(OidConstants.OID_8);
        SUPPORTED_OIDS.add(OidConstants.OID_9);
        SUPPORTED_OIDS.add(OidConstants.OID_10);
        SUPPORTED_OIDS.add(OidConstants.OID_11);
        SUPPORTED_OIDS.add(OidConstants.OID_12);
    }

    public AsymmetricKeyFactory() {
        super(SUPPORTED_OIDS);
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class cls) throws InvalidKeySpecException {
        // isAssignableFrom also accepts supertypes, so asking for KeySpec.class yields the encoded
        // spec too.
        if (key instanceof PrivateKeyHolder) {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(cls)) {
                return new PKCS8EncodedKeySpec(((PrivateKeyHolder) key).getEncoded());
            }
        } else if (key instanceof PublicKeyHolder) {
            if (X509EncodedKeySpec.class.isAssignableFrom(cls)) {
                return new X509EncodedKeySpec(((PublicKeyHolder) key).getEncoded());
            }
        } else {
            // Keys of neither holder type fail here. A holder asked for a spec class it cannot
            // produce falls through to the unknown-specification error below.
            throw new InvalidKeySpecException(StringOutlines.appendValue(key, new StringBuilder("Unsupported key type: "), "."));
        }
        throw new InvalidKeySpecException(v93.format("Unknown key specification: ", cls, "."));
    }

    @Override
    public final Key engineTranslateKey(Key key) {
        // Only this factory's holder types pass, and they are returned unchanged; other keys go to
        // yt1.fail.
        if (!(key instanceof PrivateKeyHolder)) {
            if (key instanceof PublicKeyHolder) {
                return key;
            }
            yt1.fail("Unsupported key type");
            return null;
        }
        return key;
    }

    @Override
    public final PrivateKey generatePrivate(e53 keyInfo) throws IOException {
        PrivateKeyHolder bCEcPrivateKey = new PrivateKeyHolder();
        // The private holder keeps the raw private data alongside parameters decoded from the same
        // key info, while the public holder gets only its decoded parameters.
        bCEcPrivateKey.encodedKey = keyInfo.privateData;
        bCEcPrivateKey.parameters = (PrivateKeyParams) ColorUtils2.decode(keyInfo);
        return bCEcPrivateKey;
    }

    @Override
    public final PublicKey generatePublic(SubjectKeyInfo keyInfo) {
        PublicKeyHolder bCEcPublicKey = new PublicKeyHolder();
        bCEcPublicKey.parameters = (PublicKeyParams) KeyDecoder.decode(keyInfo);
        return bCEcPublicKey;
    }
}
