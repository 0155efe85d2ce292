/*
 * Represents an ASN.1 primitive holding raw octets, built from a byte array or from a string
 * converted by AlgorithmNames and read back as text the same way. fromObject accepts an existing
 * instance, a Binding whose primitive is this type, or encoded bytes parsed through TYPE, and
 * hands any other input to KeyFactory2.throwIllegalArgumentText. Equality and hashing both work on
 * the octet contents, and encoding writes those octets as a non-constructed primitive.
 */
package unnamed;

import java.util.Arrays;

public class Asn1OctetString extends Asn1Primitive implements Asn1Encodable {
    public static final Asn1Type TYPE = new Asn1Type(Asn1OctetString.class, (byte) 8);
    /**
     * The byte[] constructor stores the array it is given, so later changes to that array are seen
     * here.
     */
    public final byte[] octets;

    public Asn1OctetString(String str) {
        this.octets = AlgorithmNames.toByteArray(str);
    }

    public Asn1OctetString(byte[] bArr) {
        this.octets = bArr;
    }

    public static Asn1OctetString fromObject(Object obj) {
        // A null argument is passed straight back as null.
        if (obj == null || (obj instanceof Asn1OctetString)) {
            return (Asn1OctetString) obj;
        }
        // A Binding whose primitive is some other type falls through and ends in the "illegal
        // object" message with its class name.
        if (obj instanceof Binding) {
            Asn1Primitive primitive = ((Binding) obj).toPrimitive();
            if (primitive instanceof Asn1OctetString) {
                return (Asn1OctetString) primitive;
            }
        }
        String message;
        if (obj instanceof byte[]) {
            try {
                return (Asn1OctetString) TYPE.parse((byte[]) obj);
            } catch (Exception e) {
                // A parse failure, including a parsed value of another type failing the cast,
                // becomes the "encoding error" message.
                message = MessageUtil.appendException(e, new StringBuilder("encoding error in getInstance: "));
            }
        } else {
            message = "illegal object in getInstance: ".concat(obj.getClass().getName());
        }
        KeyFactory2.throwIllegalArgumentText(message);
        return null;
    }

    @Override
    public final String getText() {
        return AlgorithmNames.fromByteArray(this.octets);
    }

    @Override
    public final int hashCode() {
        // Computed from the contents, which keeps it consistent with the content comparison in
        // asn1Equals.
        return ArrayUtil.hashOf(this.octets);
    }

    @Override
    public final boolean asn1Equals(Asn1Primitive asn1Primitive) {
        boolean z;
        // Any other primitive type never compares equal, even with identical bytes.
        if (asn1Primitive instanceof Asn1OctetString) {
            z = Arrays.equals(this.octets, ((Asn1OctetString) asn1Primitive).octets);
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public final void encode(Asn1OutputStream asn1OutputStream, boolean z) {
        asn1OutputStream.writeEncoded(22, z, this.octets);
    }

    @Override
    public final boolean isConstructed() {
        return false;
    }

    @Override
    public final int encodedLength(boolean z) {
        // Derived from the octet count and the same flag that encode receives, so the predicted
        // length matches what encode writes.
        return Asn1OutputStream.lengthOfEncoding(this.octets.length, z);
    }

    @Override
    public String toString() {
        return AlgorithmNames.fromByteArray(this.octets);
    }
}
