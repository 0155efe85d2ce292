/*
 * Holds key parameters taken from a ModelProvider together with the size and two encoded arrays
 * that PointCodec.create derives from them. It rebuilds the encoded form from those three values
 * on every getEncoded call.
 */
package unnamed;

public final class EncodedKeyHolder extends KeyHolderBase implements Encodable {
    public final KeyParameters keyParams;
    public final int size;
    public final byte[] encodedX;
    public final byte[] encodedY;

    public EncodedKeyHolder(ModelProvider keyPair) {
        // The super call must come first, so the key is cast here and again on the next line.
        super(false, ((KeyParameters) keyPair.key).domainParameters.baseParameters);
        this.keyParams = (KeyParameters) keyPair.key;
        byte[] bArr = (byte[]) keyPair.point;
        // create receives the encoding parameters, key material, point bytes and the separate x
        // and y bytes; only its size and two encoded arrays are kept.
        PointCodec codec = PointCodec.create(this.keyParams.domainParameters.encodingParameters, this.keyParams.keyMaterial, bArr, (byte[]) keyPair.xBytes, (byte[]) keyPair.yBytes);
        int i = codec.size;
        this.size = i;
        this.encodedX = (byte[]) codec.encodedX;
        this.encodedY = (byte[]) codec.encodedY;
    }

    @Override
    public final byte[] getEncoded() {
        return PointCodec.encode(this.encodedX, this.encodedY, this.size);
    }
}
