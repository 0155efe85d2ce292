/*
 * An ASN.1 object over raw content bytes. It encodes them as a primitive with tag 28, hashes and
 * compares by content only, and renders as text. The text is "#1C" (28 in hex) followed by hex
 * digits for the length octets and for every content byte.
 */
package unnamed;

import java.util.Arrays;

public final class OctetStringValue4 extends Asn1Object implements Asn1Encodable
{
    public static final Asn1Type TYPE;
    public static final char[] HEX_DIGITS;
    public final byte[] contents;
    
    static {
        TYPE = new Asn1Type(OctetStringValue4.class, (byte)22);
        HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    }
    
    public OctetStringValue4(final byte[] contents) {
        this.contents = contents;
    }
    
    /**
     * Writes the low 8 bits of n as two uppercase hex digits, high nibble first. A sign-extended
     * byte such as -1 still gives "FF" because higher bits are masked off.
     */
    public static void appendHex(final int n, final StringBuilder sb) {
        final char[] digits = OctetStringValue4.HEX_DIGITS;
        sb.append(digits[n >>> 4 & 0xF]);
        sb.append(digits[n & 0xF]);
    }
    
    @Override
    public final String getString() {
        final byte[] contents = this.contents;
        final int length = contents.length;
        // Capacity allows two hex characters per length octet and per content byte, plus the
        // three-character prefix.
        final StringBuilder sb = new StringBuilder((Asn1OutputStream.lengthOfLength(length) + length) * 2 + 3);
        sb.append("#1C");
        // Lengths below 128 use one short-form length octet; for example, 5 bytes give "#1C05"
        // followed by ten content digits.
        if (length < 128) {
            appendHex(length, sb);
        }
        else {
            // Long form length: big-endian length bytes preceded by 0x80 | count
            final byte[] array = new byte[5];
            // The first loop fills array from the end with the length's bytes, then stores 0x80
            // or'ed with the byte count just before them. For example, 300 leaves 82 01 2C at the
            // tail, giving "#1C82012C".
            int i = length;
            int n = 5;
            while (true) {
                final int n2 = n - 1;
                array[n2] = (byte)i;
                i >>>= 8;
                if (i == 0) {
                    n = n2 - 1;
                    array[n] = (byte)(0x80 | 5 - n2);
                    break;
                }
                n = n2;
            }
            // Prints from the count byte through the last length byte.
            while (true) {
                final int n3 = n + 1;
                appendHex(array[n], sb);
                if (n3 >= 5) {
                    break;
                }
                n = n3;
            }
        }
        for (int k = 0; k < length; ++k) {
            appendHex(contents[k], sb);
        }
        return sb.toString();
    }
    
    /**
     * Hash and equality depend only on the content bytes, so they agree for equal contents.
     */
    @Override
    public final int hashCode() {
        return ArrayUtil.hash(this.contents);
    }
    
    @Override
    public final boolean asn1Equals(final Asn1Object asn1Object) {
        return asn1Object instanceof OctetStringValue4 && Arrays.equals(this.contents, ((OctetStringValue4)asn1Object).contents);
    }
    
    @Override
    public final void encode(final Asn1OutputStream asn1OutputStream, final boolean b) {
        asn1OutputStream.writeEncoding(28, b, this.contents);
    }
    
    @Override
    public final boolean isConstructed() {
        return false;
    }
    
    @Override
    public final int encodedLength(final boolean b) {
        return Asn1OutputStream.totalLength(this.contents.length, b);
    }
    
    @Override
    public final String toString() {
        return this.getString();
    }
}
