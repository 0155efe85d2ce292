/*
 * Converts BcPrivateKey and BcPublicKey objects to and from encoded key specs and builds such keys
 * from parsed key info. supportedOids gathers the 36 parameter-set identifiers from Oids once at
 * class load, while the constructor hands its own set to KeyFactoryBase. Private keys map only to
 * PKCS#8 specs and public keys only to X.509 specs.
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
import java.util.Set;

public final class SignatureKeyFactory extends KeyFactoryBase {
    public static final HashSet supportedOids;

    static {
        HashSet hashSet = new HashSet();
        supportedOids = hashSet;
        hashSet.add(Oids.PARAM_SET_01);
        hashSet.add(Oids.PARAM_SET_02);
        hashSet.add(Oids.PARAM_SET_03);
        hashSet.add(Oids.PARAM_SET_04);
        hashSet.add(Oids.PARAM_SET_05);
        hashSet.add(Oids.PARAM_SET_06);
        hashSet.add(Oids.PARAM_SET_07);
        hashSet.add(Oids.PARAM_SET_08);
        hashSet.add(Oids.PARAM_SET_09);
        hashSet.add(Oids.PARAM_SET_10);
        hashSet.add(Oids.PARAM_SET_11);
        hashSet.add(Oids.PARAM_SET_12);
        hashSet.add(Oids.PARAM_SET_13);
        hashSet.add(Oids.PARAM_SET_14);
        hashSet.add(Oids.PARAM_SET_15);
        hashSet.add(Oids.PARAM_SET_16);
        hashSet.add(Oids.PARAM_SET_17);
        hashSet.add(Oids.PARAM_SET_18);
        hashSet.add(Oids.PARAM_SET_19);
        hashSet.add(Oids.PARAM_SET_20);
        hashSet.add(Oids.PARAM_SET_21);
        hashSet.add(Oids.PARAM_SET_22);
        hashSet.add(Oids.PARAM_SET_23);
        hashSet.add(Oids.PARAM_SET_24);
        hashSet.add(Oids.PARAM_SET_25);
        hashSet.add(Oids.PARAM_SET_26);
        hashSet.add(Oids.PARAM_SET_27);
        hashSet.add(Oids.PARAM_SET_28);
        hashSet.add(Oids.PARAM_SET_29);
        hashSet.add(Oids.PARAM_SET_30);
        hashSet.add(Oids.PARAM_SET_31);
        hashSet.add(Oids.PARAM_SET_32);
        hashSet.add(Oids.PARAM_SET_33);
        hashSet.add(Oids.PARAM_SET_34);
        hashSet.add(Oids.PARAM_SET_35);
        hashSet.add(Oids.PARAM_SET_36);
    }

    public SignatureKeyFactory(Set set) {
        super(set);
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class cls) throws InvalidKeySpecException {
        if (key instanceof BcPrivateKey) {
            // Matches when cls is PKCS8EncodedKeySpec or a subclass; asking for the general
            // KeySpec does not match and falls through to the unknown-specification error.
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(cls)) {
                return new PKCS8EncodedKeySpec(((BcPrivateKey) key).getEncoded());
            }
        } else if (key instanceof BcPublicKey) {
            if (X509EncodedKeySpec.class.isAssignableFrom(cls)) {
                return new X509EncodedKeySpec(((BcPublicKey) key).getEncoded());
            }
        } else {
            // Keys of any other class fail here, before cls is checked.
            throw new InvalidKeySpecException(StringUtils.appendItem(key, new StringBuilder("Unsupported key type: "), "."));
        }
        throw new InvalidKeySpecException(v93.t("Unknown key specification: ", cls, "."));
    }

    @Override
    public final Key engineTranslateKey(Key key) {
        // Keys of either Bc class come back unchanged; anything else goes to yt1.r with the
        // message, and null is returned if that call returns.
        if (!(key instanceof BcPrivateKey)) {
            if (key instanceof BcPublicKey) {
                return key;
            }
            yt1.r("Unsupported key type");
            return null;
        }
        return key;
    }

    @Override
    public final PrivateKey generatePrivate(KeyInfo keyInfo) throws IOException {
        BcPrivateKey bcPrivateKey = new BcPrivateKey();
        bcPrivateKey.attributes = keyInfo.attributes;
        // Attributes are copied from keyInfo first; the converter must yield an EncodedPrivateKey,
        // otherwise the cast throws ClassCastException.
        bcPrivateKey.params = (EncodedPrivateKey) ColorUtils2.toPrivateKeyParams(keyInfo);
        return bcPrivateKey;
    }

    @Override
    public final PublicKey generatePublic(PublicKeyInfo publicKeyInfo) {
        BcPublicKey bcPublicKey = new BcPublicKey();
        // Likewise the public key parameters must convert to a PublicKeyHolder or the cast throws.
        bcPublicKey.params = (PublicKeyHolder) KeyUtil.toPublicKeyParams(publicKeyInfo);
        return bcPublicKey;
    }
}
