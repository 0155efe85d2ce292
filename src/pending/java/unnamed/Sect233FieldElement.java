/*
 * Models an element of a 233-bit binary field as four 64-bit limbs with the lowest bits in
 * coords[0]. Addition is a limb-wise XOR, so subtraction equals addition and negation returns the
 * element itself. Products and squares are computed by AppShellUtils helpers into eight-limb
 * buffers that reduceGf folds back to four limbs. Inversion, square root and half-trace are built
 * from these squarings, multiplications and reductions. Each operation returns a new element and
 * leaves its inputs unchanged.
 */
package unnamed;

import java.math.BigInteger;

public final class Sect233FieldElement extends AbstractECFieldElement {
    
    /**
     * Kept as given by the long[] constructor without copying, so the array passed in must not be
     * changed afterwards.
     */
    public final long[] coords;

    public Sect233FieldElement(BigInteger x) {
        super((byte) 7);
        // Rejects null, negative values and any value over 233 bits; for example 2^233 has
        // bitLength 234.
        if (x == null || x.signum() < 0 || x.bitLength() > 233) {
            KeyFactory2.throwIllegalArgumentText("x value invalid for SecT233FieldElement");
            throw null;
        }
        this.coords = LimbConverter.toLongLimbs(233, x);
    }

    public Sect233FieldElement(long[] x) {
        super((byte) 7);
        this.coords = x;
    }

    @Override
    public final boolean isBinary() {
        return true;
    }

    @Override
    public final int trace() {
        long[] x = this.coords;
        // Takes bit 0 XOR bit 159 (limb 2, bit 31, and 2*64+31=159), giving 0 or 1.
        return (int) (x[0] ^ (x[2] >>> 31)) & 1;
    }

    @Override
    public final ActionListener invert() {
        long[] z = new long[4];
        long[] x = this.coords;
        if (!AppUtilityHelper.isZero(x)) {
            long[] t0 = new long[4], t1 = new long[4];

            // Each multiply-after-squaring step turns x^(2^a-1) into x^(2^(a+b)-1). The chain goes
            // 2, 3, 6, 7, 14, 28, 29, 58, 116, 232, and the final square gives x^(2^233-2). In a
            // field of 2^233 elements that power is the inverse.
            AppShellUtils.squareGf(x, t0);
            AppShellUtils.multiplyGf(t0, x, t0);
            AppShellUtils.squareGf(t0, t0);
            AppShellUtils.multiplyGf(t0, x, t0);
            AppShellUtils.powSquareGf(3, t0, t1);
            AppShellUtils.multiplyGf(t1, t0, t1);
            AppShellUtils.squareGf(t1, t1);
            AppShellUtils.multiplyGf(t1, x, t1);
            AppShellUtils.powSquareGf(7, t1, t0);
            AppShellUtils.multiplyGf(t0, t1, t0);
            AppShellUtils.powSquareGf(14, t0, t1);
            AppShellUtils.multiplyGf(t1, t0, t1);
            AppShellUtils.squareGf(t1, t1);
            AppShellUtils.multiplyGf(t1, x, t1);
            AppShellUtils.powSquareGf(29, t1, t0);
            AppShellUtils.multiplyGf(t0, t1, t0);
            AppShellUtils.powSquareGf(58, t0, t1);
            AppShellUtils.multiplyGf(t1, t0, t1);
            AppShellUtils.powSquareGf(116, t1, t0);
            AppShellUtils.multiplyGf(t0, t1, t0);
            AppShellUtils.squareGf(t0, z);
        } else {
            // Zero has no inverse.
            Errors.throwNotInvertible();
            return null;
        }

        return new Sect233FieldElement(z);
    }

    @Override
    public final boolean isOne() {
        return AppUtilityHelper.isOne(this.coords);
    }

    @Override
    public final boolean isZero() {
        return AppUtilityHelper.isZero(this.coords);
    }

    @Override
    public final ActionListener multiply(ActionListener b) {
        long[] z = new long[4];
        long[] y = ((Sect233FieldElement)b).coords;
        AppShellUtils.multiplyGf(this.coords, y, z);
        return new Sect233FieldElement(z);
    }

    @Override
    public final ActionListener multiplyPlusProduct(ActionListener b, ActionListener x, ActionListener y) {
        return multiplyPlusProductReduced(b, x, y);
    }

    @Override
    public final ActionListener multiplyPlusProductReduced(ActionListener b, ActionListener x, ActionListener y) {
        long[] bx = ((Sect233FieldElement)b).coords;
        long[] xx = ((Sect233FieldElement)x).coords;
        long[] yx = ((Sect233FieldElement)y).coords;
        // Both eight-limb products are XORed into tt unreduced, so only one reduction is needed
        // for this*b + x*y.
        long[] tt = new long[8];

        long[] a1 = new long[8];
        AppShellUtils.multiplyField(this.coords, bx, a1);
        AppShellUtils.xorGf(tt, a1, tt);

        long[] a2 = new long[8];
        AppShellUtils.multiplyField(xx, yx, a2);
        AppShellUtils.xorGf(tt, a2, tt);

        long[] z = new long[4];
        AppShellUtils.reduceGf(tt, z);
        return new Sect233FieldElement(z);
    }

    @Override
    public final ActionListener add(ActionListener b) {
        long[] z = new long[4];
        long[] y = ((Sect233FieldElement)b).coords;
        z[0] = this.coords[0] ^ y[0];
        z[1] = this.coords[1] ^ y[1];
        z[2] = this.coords[2] ^ y[2];
        z[3] = this.coords[3] ^ y[3];
        return new Sect233FieldElement(z);
    }

    @Override
    public final ActionListener addOne() {
        long[] temp = this.coords;
        // Adding one flips bit 0 only.
        return new Sect233FieldElement(new long[] { temp[0] ^ 1L, temp[1], temp[2], temp[3] });
    }

    @Override
    public final ActionListener subtract(ActionListener b) {
        return add(b);
    }

    @Override
    public final ActionListener negate() {
        return this;
    }

    @Override
    public final ActionListener sqrt() {
        long[] r = new long[4];
        long[] ti = this.coords;

        long u0 = ParcelWriter.expandBits(ti[0]);
        long u1 = ParcelWriter.expandBits(ti[1]);
        // u2 and v2 gather the low 32-bit halves of the expanded words, and u3 and v3 the high
        // halves. The low halves are added straight into the result after reduction.
        long u2 = u0 & 0xFFFFFFFFL | u1 << 32;
        long u3 = u0 >>> 32 | u1 & 0xFFFFFFFF00000000L;

        long v0 = ParcelWriter.expandBits(ti[2]);
        long v1 = ParcelWriter.expandBits(ti[3]);
        long v2 = v0 & 0xFFFFFFFFL | v1 << 32;
        long v3 = v0 >>> 32 | v1 & 0xFFFFFFFF00000000L;

        // Multiply the odd half by the precomputed root of x
        long hi = v3 >>> 27;
        long mid = v3 ^ (u3 >>> 27 | v3 << 37);
        long lo = u3 ^ (u3 << 37);

        long[] tt = new long[8];
        int[] shifts = {32, 117, 191};
        // Shifts 32, 117 and 191 become (word, bits) = (0, 32), (1, 53) and (2, 63). The
        // three-limb value hi:mid:lo is XORed in at each offset, and x >>> -bits equals x >>> (64
        // - bits) because Java masks shift counts to six bits.
        for (int i = 0; i < 3; i++) {
            int shift = shifts[i];
            int word = shift >>> 6;
            int bits = shift & 0x3f;
            tt[word] ^= lo << bits;
            tt[word + 1] ^= (mid << bits) | (lo >>> -bits);
            tt[word + 2] ^= (hi << bits) | (mid >>> -bits);
            tt[word + 3] ^= hi >>> -bits;
        }

        AppShellUtils.reduceGf(tt, r);
        r[0] ^= u2;
        r[1] ^= v2;

        return new Sect233FieldElement(r);
    }

    @Override
    public final ActionListener square() {
        long[] z = new long[4];
        AppShellUtils.squareGf(this.coords, z);
        return new Sect233FieldElement(z);
    }

    @Override
    public final ActionListener squarePow(int k) {
        // k of zero or less returns the element unchanged, since x^(2^0) = x.
        if (k < 1) {
            return this;
        }
        long[] z = new long[4];
        AppShellUtils.powSquareGf(k, this.coords, z);
        return new Sect233FieldElement(z);
    }

    @Override
    public final ActionListener divide(ActionListener b) {
        // Throws through invert when b is zero.
        return multiply(b.invert());
    }

    @Override
    public final ActionListener squarePlusProduct(ActionListener x, ActionListener y) {
        long[] xx = ((Sect233FieldElement)x).coords;
        long[] yx = ((Sect233FieldElement)y).coords;
        long[] tt = new long[8];

        long[] a1 = new long[8];
        // Computes this^2 + x*y with the same single reduction as multiplyPlusProductReduced.
        ParcelWriter.squareLongs(4, this.coords, a1);
        AppShellUtils.xorGf(tt, a1, tt);

        long[] a2 = new long[8];
        AppShellUtils.multiplyField(xx, yx, a2);
        AppShellUtils.xorGf(tt, a2, tt);

        long[] z = new long[4];
        AppShellUtils.reduceGf(tt, z);
        return new Sect233FieldElement(z);
    }

    @Override
    public final int getFieldSize() {
        return 233;
    }

    @Override
    public final BigInteger toBigInteger() {
        return AppUtilityHelper.toBigIntegerLong(this.coords);
    }

    @Override
    public final ActionListener halfTrace() {
        long[] z = new long[4];
        long[] tt = new long[8];
        long[] px = this.coords;
        // Works on a copy so px, the element itself, stays intact for the additions below.
        AppUtilityHelper.copyLong4(px, z);
        // The loop runs for i = 1, 3, ..., 231, which is 116 passes. Each pass squares twice and
        // adds x, so z ends as the sum of x^(2^(2j)) for j from 0 to 116.
        for (int i = 1; i < 233; i += 2) {
            ParcelWriter.squareLongs(4, z, tt);
            AppShellUtils.reduceGf(tt, z);
            ParcelWriter.squareLongs(4, z, tt);
            AppShellUtils.reduceGf(tt, z);
            z[0] ^= px[0];
            z[1] ^= px[1];
            z[2] ^= px[2];
            z[3] ^= px[3];
        }

        return new Sect233FieldElement(z);
    }

    @Override
    public final boolean testBitZero() {
        return (this.coords[0] & 1L) != 0L;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Sect233FieldElement)) {
            return false;
        }
        Sect233FieldElement o = (Sect233FieldElement)other;

        return AppUtilityHelper.equalLongs(this.coords, o.coords);
    }

    @Override
    public final int hashCode() {
        // Equal elements have equal limbs and so equal hashes.
        return 2330074 ^ ArrayUtil.hash(this.coords, 4);
    }
}
