/*
 * Stores a string as 16-bit chars. One constructor copies a String's chars; the other decodes
 * big-endian byte pairs. Writing emits tag 30, a length of twice the char count, and each char's
 * high byte followed by its low byte. r reports a size based on that same byte count. Equality and
 * hashing use only the char array.
 */
package unnamed;

import java.util.Arrays;

public final class BmpString extends n1 implements x1 {

    public static final c0 TYPE = new c0(BmpString.class, (byte) 0);

    public final char[] value;

    public BmpString(String s) {
        if (s == null) throw new NullPointerException("'string' cannot be null");

        value = s.toCharArray();
    }

    public BmpString(byte[] enc) {
        if (enc == null) throw new NullPointerException("'string' cannot be null");
        // Each char takes exactly two bytes, so an odd length cannot be decoded.
        if ((enc.length & 1) != 0) throw new IllegalArgumentException("malformed BMPString encoding encountered");

        char[] tmp = new char[enc.length / 2];

        for (int i = 0; i != tmp.length; i++) {
            // The high byte is shifted into bits 8 to 15, and the char cast drops its sign bits.
            // The low byte is masked so a negative value does not spread into the high bits. For
            // example, {0x00, 0xE9} decodes to 0x00E9.
            tmp[i] = (char) ((enc[2 * i] << 8) | (enc[2 * i + 1] & 0xff));
        }

        this.value = tmp;
    }

    @Override
    public final String d() {
        return new String(value);
    }

    @Override
    public final int hashCode() {
        char[] b = this.value;
        if (b == null) {
            return 0;
        }
        int i = b.length;
        // Starts at length+1, then multiplies by 257 and XORs each char, from the last to the
        // first. For "A" (65): 2*257 = 514, and 514 ^ 65 = 579.
        int hc = i + 1;
        while (--i >= 0) {
            hc *= 257;
            hc ^= b[i];
        }
        return hc;
    }

    @Override
    public final boolean j(n1 other) {
        if (!(other instanceof BmpString)) {
            return false;
        }

        return Arrays.equals(this.value, ((BmpString) other).value);
    }

    @Override
    public final void l(ah4 out, boolean withTag) {
        final int valueLength = this.value.length;
        out.Q(30, withTag);
        out.L(valueLength * 2);

        final byte[] tmpOctets = new byte[8];

        int i = 0;
        // Rounds down to a multiple of four: a length of 10 gives 8 chars in the fast loop. The
        // tail loop consumes the remaining 0 to 3 chars in one pass, at most 6 bytes, which fits
        // the 8-byte buffer.
        final int limit = valueLength & ~3;
        while (i < limit) {
            final char c0 = this.value[i];
            final char c1 = this.value[i + 1];
            final char c2 = this.value[i + 2];
            final char c3 = this.value[i + 3];

            tmpOctets[0] = (byte) (c0 >> 8);
            tmpOctets[1] = (byte) c0;
            tmpOctets[2] = (byte) (c1 >> 8);
            tmpOctets[3] = (byte) c1;
            tmpOctets[4] = (byte) (c2 >> 8);
            tmpOctets[5] = (byte) c2;
            tmpOctets[6] = (byte) (c3 >> 8);
            tmpOctets[7] = (byte) c3;

            out.K(tmpOctets, 0, 8);

            i += 4;
        }

        while (i < valueLength) {
            int n = 0;

            do {
                // do char by char raw output
                final char c = this.value[i++];
                tmpOctets[n++] = (byte) (c >> 8);
                tmpOctets[n++] = (byte) c;
            }
            while (i < valueLength);

            out.K(tmpOctets, 0, n);
        }
    }

    @Override
    public final boolean m() {
        return false;
    }

    @Override
    public final int r(boolean withTag) {
        return ah4.E(value.length * 2, withTag);
    }

    @Override
    public final String toString() {
        return d();
    }
}
