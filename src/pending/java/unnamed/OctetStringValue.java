/*
 * Wraps a byte array as an ASN.1 value whose getString and toString both return HexUtils.encode of
 * the bytes. Equality compares array contents, hashCode comes from ArrayUtil.hash, and both
 * writeTo and getSerializedSize work from the octets array.
 */
package unnamed;

import java.util.Arrays;

public final class OctetStringValue extends Asn1Object implements Asn1Encodable {
    public static final Asn1Type typeTag = new Asn1Type(OctetStringValue.class, (byte) 5);
    public final byte[] octets;

    public OctetStringValue(byte[] octets) {
        // The array reference is stored as given, so later changes the caller makes to it also
        // change this value.
        this.octets = octets;
    }

    @Override
    public final String getString() {
        return HexUtils.encode(octets);
    }

    @Override
    public final int hashCode() {
        return ArrayUtil.hash(octets);
    }

    @Override
    public final boolean isEqualTo(Asn1Object asn1Object) {
        // Any other Asn1Object type, and null, compares unequal.
        if (!(asn1Object instanceof OctetStringValue)) {
            return false;
        }
        OctetStringValue other = (OctetStringValue) asn1Object;
        return Arrays.equals(octets, other.octets);
    }

    @Override
    public final void writeTo(Asn1OutputStream asn1OutputStream, boolean header) {
        asn1OutputStream.writeEncodedTagged(27, header, octets);
    }

    @Override
    public final boolean isFixedLength() {
        // The encoded length depends on the array, so getSerializedSize computes it on each call.
        return false;
    }

    @Override
    public final int getSerializedSize(boolean withTag) {
        return Asn1OutputStream.encodedLength(octets.length, withTag);
    }

    @Override
    public final String toString() {
        return HexUtils.encode(octets);
    }
}
