/*
 * Holds a public key whose length must equal the headerBytes of the codec built from the given
 * config; a wrong length fails before any field is set.
 */
package unnamed;

public final class PublicKeyParameter extends BaseKeyHolder {
    public final byte[] publicKey;

    public PublicKeyParameter(CodecConfig config, byte[] publicKey) {
        super(config, false);
        if (publicKey.length != MatrixBitCodec.fromConfig(config).headerBytes) {
            KeyFactory2.throwIllegalArgumentText("'publicKey' has invalid length");
            // If the helper returns, throw null raises a NullPointerException, so construction
            // stops here either way.
            throw null;
        }
        this.publicKey = ArrayUtil.copyOf(publicKey);
    }
}
