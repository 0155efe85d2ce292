/*
 * An ASN.1 element pairing a TaggedPair with a byte array. toASN1Primitive wraps the bytes as an
 * octet string in a CompositeSequence with that pair.
 */
package unnamed;

public final class ByteArrayStreamSource extends Asn1Element {
    public byte[] data;
    public TaggedPair source;

    public ByteArrayStreamSource(TaggedPair tag, byte[] bytes) {
        data   = ArrayUtil.copy(bytes);
        source = tag;
    }

    @Override
    public final Asn1Object toASN1Primitive() {
        CompositeSequence v =
                new CompositeSequence(source, new OctetStringValue3(data), 0);
        v.cachedSize = -1;
        return v;
    }

    /**
     * Leaves both fields null.
     */
    public ByteArrayStreamSource() {}
}
