/*
 * An ASN.1 primitive holding raw octets, written with universal tag 4 (OCTET STRING) through
 * Asn1OutputStream.
 */
package unnamed;

public final class OctetStringValue3 extends SourceCallback {
    public static final OctetStringValue3 EMPTY = new OctetStringValue3(EMPTY_BYTES);

    public OctetStringValue3(byte[] bArr) {
        super(bArr);
    }

    public static OctetStringValue3 fromBytes(byte[] bArr) {
        // A zero-length array returns the shared EMPTY instance; any other array is wrapped as
        // given.
        return bArr.length < 1 ? EMPTY : new OctetStringValue3(bArr);
    }

    @Override
    public final void encode(Asn1OutputStream asn1OutputStream, boolean z) {
        asn1OutputStream.writeEncoding(4, z, this.octets);
    }

    @Override
    public final int encodedLength(boolean z) {
        return Asn1OutputStream.getEncodingLength(this.octets.length, z);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final Asn1Object toDERObject() {
        // No conversion is done: both toDERObject and toDLObject return this object.
        return this;
    }

    @Override
    public final Asn1Object toDLObject() {
        return this;
    }
}
