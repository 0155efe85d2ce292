/*
 * An ASN.1 primitive that writes its data under tag 3, the BIT STRING tag, passing the flag
 * through. totalLength computes its encoded size from the data length, and it is already in DER
 * form, so toDerObject returns itself.
 */
package unnamed;

public final class BytesWrapper extends BitStringBase
{
    public BytesWrapper(final byte[] array) {
        super(array);
    }
    
    @Override
    public final void encode(final Asn1OutputStream asn1OutputStream, final boolean b) {
        asn1OutputStream.writeEncoding(3, b, this.data);
    }
    
    @Override
    public final boolean isConstructed() {
        return false;
    }
    
    @Override
    public final int encodedLength(final boolean b) {
        return Asn1OutputStream.totalLength(this.data.length, b);
    }
    
    @Override
    public final Asn1Object toDerObject() {
        return this;
    }
}
