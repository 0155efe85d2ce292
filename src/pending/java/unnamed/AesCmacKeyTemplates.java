/*
 * Holds the serializer and parser objects for AES-CMAC keys and their parameters, all built once
 * in the static block, with both parsers using the same type URL. variantFromType maps an
 * OutputPrefixType to an AesCmacVariant.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class AesCmacKeyTemplates {

    public static final ParametersSerializer PARAMETERS_SERIALIZER;
    public static final ParametersParser PARAMETERS_PARSER;
    public static final KeySerializer KEY_SERIALIZER;
    public static final KeyParser KEY_PARSER;

    static {
        Bytes typeUrl = ByteUtil.fromPrintableAscii("type.googleapis.com/google.crypto.tink.AesCmacKey");
        PARAMETERS_SERIALIZER = new ParametersSerializer(AesCmacParameters.class);
        PARAMETERS_PARSER = new ParametersParser(typeUrl);
        KEY_SERIALIZER = new KeySerializer(AesCmacKey.class);
        SharedFunction keyParseFunction = new SharedFunction((byte) 3);
        KEY_PARSER = new KeyParser(typeUrl, keyParseFunction);
    }

    public static AesCmacVariant variantFromType(OutputPrefixType type)
            throws GeneralSecurityException {
        // The switch is on the ordinal, so the mapping follows the enum's declaration order.
        // Ordinal 0, or any ordinal above 4, throws GeneralSecurityException naming the type.
        int ordinal = type.ordinal();
        switch (ordinal) {
            case 1:
                return AesCmacVariant.PREFIX_1;
            case 2:
                return AesCmacVariant.PREFIX_2;
            case 3:
                return AesCmacVariant.PREFIX_3;
            case 4:
                return AesCmacVariant.PREFIX_4;
            default:
                throw new GeneralSecurityException(
                        "Unable to parse OutputPrefixType: " + type.getName());
        }
    }

}
