/*
 * Static HMAC registry entries, built once when the class loads, plus two enum converters. The
 * initializer derives one type URL from the HMAC key string and uses it for both the
 * TypeUrlKeyEntry and the ConfigSourcePair. The class-keyed entries use HmacParams and
 * HmacKeyValue. The converters turn proto enums into DigestKind and PrefixVariant values, throwing
 * GeneralSecurityException for any position without a mapping.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class HmacRegistryHelper {
    public static final TypedKeyEntry HMAC_KEY_PARSER;

    public static final TypeUrlKeyEntry HMAC_KEY_FORMAT;

    public static final KeyManagerEntry HMAC_KEY_MANAGER;

    public static final ConfigSourcePair HMAC_PRIMITIVE_FACTORY;

    static {
        // One TypeUrl instance keys both the format entry and the primitive factory pair.
        TypeUrl hmacTypeUrl = TypeUrls.fromString("type.googleapis.com/google.crypto.tink.HmacKey");
        HMAC_KEY_PARSER = new TypedKeyEntry(HmacParams.class);
        HMAC_KEY_FORMAT = new TypeUrlKeyEntry(hmacTypeUrl);
        HMAC_KEY_MANAGER = new KeyManagerEntry(HmacKeyValue.class);
        HMAC_PRIMITIVE_FACTORY = new ConfigSourcePair(hmacTypeUrl, new Errors((byte) 26));
    }

    /**
     * Switches on enum position, not proto number: ordinals 1 to 5 give VARIANT_1 to VARIANT_5,
     * e.g. ordinal 3 gives VARIANT_3, while ordinal 0 or 6 and above throws with the proto number
     * in the message.
     */
    public static DigestKind toHashType(HashTypeProto ht) throws GeneralSecurityException {
        switch (ht.ordinal()) {
            case 1:
                return DigestKind.VARIANT_1;
            case 2:
                return DigestKind.VARIANT_2;
            case 3:
                return DigestKind.VARIANT_3;
            case 4:
                return DigestKind.VARIANT_4;
            case 5:
                return DigestKind.VARIANT_5;
            default:
                throw new GeneralSecurityException("Unable to parse HashType: " + ht.getNumber());
        }
    }

    /**
     * Ordinals 1 to 4 give PrefixVariant VARIANT_1 to VARIANT_4; ordinal 0 or 5 and above throws,
     * naming the proto number.
     */
    public static PrefixVariant toOutputPrefixType(OutputPrefixTypeProto outputPrefixTypeProto)
            throws GeneralSecurityException {
        switch (outputPrefixTypeProto.ordinal()) {
            case 1:
                return PrefixVariant.VARIANT_1;
            case 2:
                return PrefixVariant.VARIANT_2;
            case 3:
                return PrefixVariant.VARIANT_3;
            case 4:
                return PrefixVariant.VARIANT_4;
            default:
                throw new GeneralSecurityException(
                        "Unable to parse OutputPrefixType: " + outputPrefixTypeProto.getNumber());
        }
    }
}
