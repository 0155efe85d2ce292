/*
 * Holds a bit length and a byte array parsed from a sequence of at most two elements, defaulting
 * to 512 and an empty array; c() writes back only the parts that differ from those defaults.
 */
package unnamed;

public final class SeedParameters extends a1 {
    public static final byte[] EMPTY_BYTES = new byte[0];

    public final int bitLength;
    public final byte[] data;

    public SeedParameters(r1 seq) {
        // More than two elements are rejected; an empty sequence falls through to both defaults.
        if (seq.size() > 2) {
            KeyFactory2.throwIllegalArgumentText("sequence size greater than 2");
        }

        if (seq.size() == 2) {
            bitLength = w0.w(

                    seq.A(0)).C();
            data = g83.i(

                    g1.w(seq.A(1)).a);
        } else if (seq.size() == 1) {
            // a single element is either the bit length or the data
            if (seq.A(0) instanceof w0) {
                bitLength = w0.w(
                        seq.A(0)).C();
                data = EMPTY_BYTES;
            } else {
                bitLength = 512;
                data = g83.i(
                        g1.w(seq.A(0)).a);
            }
        } else {
            bitLength = 512;
            data = EMPTY_BYTES;
        }
    }

    @Override
    public n1 c() {
        n0 vec = new n0((byte) 0);
        // Defaults are omitted, so a 1024-bit value with no data encodes as a one-element
        // sequence, which the one-element branch above reads back as a bit length.
        if (bitLength != 512) {
            vec.b(w0.F(bitLength));
        }

        if (data.length != 0) {
            vec.b(new ki0(
                    g83.i(data)));
        }

        ni0 sequence = new ni0(vec);
        sequence.c = -1;
        return sequence;
    }
}
