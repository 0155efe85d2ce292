/*
 * Key factory for the Ed key classes that accepts three algorithm OIDs, which are passed to the
 * base class. Key specs are only produced as PKCS#8 for private keys and X.509 for public keys,
 * each wrapping the key's existing encoding. Parsed key data becomes new key objects whose params
 * come from the parser helpers.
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

public final class EdKeyFactorySpi
    extends BaseKeyFactorySpi
{
    public static final HashSet supportedOids = new HashSet();

    static
    {
        supportedOids.add(AlgorithmOids.PRIMARY_OID);
        supportedOids.add(AlgorithmOids.SECONDARY_OID);
        supportedOids.add(AlgorithmOids.TERTIARY_OID);
    }

    public EdKeyFactorySpi()
    {
        super(supportedOids);
    }

    @Override
    public final KeySpec engineGetKeySpec(Key key, Class keySpec)
        throws InvalidKeySpecException
    {
        // A private key asked for any other spec class, or a public key asked for a non-X.509
        // spec, falls through to the unknown-specification exception at the end.
        if (key instanceof EdPrivateKey)
        {
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new PKCS8EncodedKeySpec(key.getEncoded());
            }
        }
        else if (key instanceof EdPublicKey)
        {
            if (X509EncodedKeySpec.class.isAssignableFrom(keySpec))
            {
                return new X509EncodedKeySpec(key.getEncoded());
            }
        }
        else
        {
            // Keys of any other class end here, with the key's class named in the message.
            throw new InvalidKeySpecException(TextBuilders.withClassOf(key, new StringBuilder("Unsupported key type: "), "."));
        }
        throw new InvalidKeySpecException(Texts.concat("Unknown key specification: ", keySpec, "."));
    }

    @Override
    public final Key engineTranslateKey(Key key)
    {
        // Ed keys are returned as the same instance, with no copying or conversion.
        if (key instanceof EdPrivateKey)
        {
            return key;
        }
        else if (key instanceof EdPublicKey)
        {
            return key;
        }

        // For any other key the method calls Intrinsics.fail with this message, and returns null
        // if that call returns.
        Intrinsics.fail("Unsupported key type");
        return null;
    }

    @Override
    public final PrivateKey generatePrivate(PrivateKeyData keyInfo)
        throws IOException
    {
        EdPrivateKey k = new EdPrivateKey();
        // Carries the attributes from the key data over to the new private key; the public key
        // path below has no attributes to copy.
        k.attributes = keyInfo.attributes;
        k.params = (PrivateKeyParams)ColorUtils2.parsePrivateParams(keyInfo);
        return k;
    }

    @Override
    public final PublicKey generatePublic(PublicKeyData keyInfo)
    {
        EdPublicKey k = new EdPublicKey();
        k.params = (PublicKeyParams)PublicKeyParsers.parse(keyInfo);
        return k;
    }
}
