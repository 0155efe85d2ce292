/*
 * Builds a WrappedKey2 from a public-key bit string, falling back to the raw bytes whenever
 * parsing fails.
 */
package unnamed;

public final class KeyFactory3 {

    public final byte type;

    public KeyFactory3(byte b) {
        this.type = b;
    }

    public static WrappedKey2 createKeyHolder(Level2 level, BitStringBase publicKey) {
        try {
            Asn1Object publicKeyObject = Asn1Object.fromByteArray(publicKey.getBytes());
            // A sequence yields the bytes of its first two elements as two separate arrays, and
            // any other object yields its own bytes; any exception keeps the unparsed bit-string
            // bytes.
            if (publicKeyObject instanceof Asn1Stream) {

                Asn1Stream sequence = Asn1Stream.getInstance(publicKeyObject);
                byte[] nBytes = SourceCallback.getInstance(sequence.getObjectAt(0)).bytes;
                byte[] eBytes = SourceCallback.getInstance(sequence.getObjectAt(1)).bytes;
                return new WrappedKey2(level, nBytes, eBytes);
            }
            byte[] asn1Bytes = SourceCallback.getInstance(publicKeyObject).bytes;
            return new WrappedKey2(level, asn1Bytes);
        } catch (Exception e) {
            return new WrappedKey2(level, publicKey.getBytes());
        }
    }
}
