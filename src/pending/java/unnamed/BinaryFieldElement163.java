/*
 * Represents elements of the 163-bit binary field held in three 64-bit limbs, least significant
 * limb first, and implements the field operations on them. Addition is limb-wise XOR.
 * Multiplication and squaring build a double-length result that the om1 reduction folds back into
 * three limbs, and the larger operations combine these steps. Operations return new instances,
 * except negate and squareRepeated with k below 1. The long[] constructor keeps the array it is
 * given as is.
 */
package unnamed;

import java.math.BigInteger;

public final class BinaryFieldElement163
        extends AbstractECFieldElement {
    public final long[] values;

    public BinaryFieldElement163(BigInteger x) {
        super((byte) 7);
        // Accepts only 0 <= x < 2^163. Those 163 bits fit in the 192 bits of three limbs, leaving
        // the top 29 bits of values[2] zero.
        if (x == null || x.signum() < 0 || x.bitLength() > 163) {
            KeyFactory2.throwIllegalArgumentText("x value invalid for SecT163FieldElement");
            throw null;
        }
        this.values = (AppHelpers.toLongLimbs(163, x));
    }

    public BinaryFieldElement163(long[] values) {
        super((byte) 7);
        this.values = values;
    }

    @Override
    public final boolean isBinaryRepresentation() {
        return true;
    }

    @Override
    public final int getFieldSize() {
        return 163;
    }

    @Override
    public final boolean isLowBitSet() {
        return (this.values[0] & 1) != 0;
    }

    @Override
    public final sm1 add(sm1 b) {
        long[] values = ((BinaryFieldElement163) b).values;
        // In characteristic 2, addition is XOR, which is why subtract calls add and negate returns
        // the element itself.
        return new BinaryFieldElement163(new long[]{this.values[0] ^ values[0], this.values[1] ^ values[1], this.values[2] ^ values[2]});
    }

    @Override
    public final sm1 addOne() {
        // Adding one flips only bit 0.
        return new BinaryFieldElement163(new long[]{this.values[0] ^ 1L, this.values[1], this.values[2]});
    }

    /**
     * The loop runs for i = 1, 3, ..., 161, which is 81 passes. The result is therefore a + a^4 +
     * a^16 + ... + a^(4^81), the half-trace of a.
     */
    @Override
    public final sm1 frobeniusPower() {
        long[] outVal = new long[3];
        long[] temp = new long[6];
        outVal[0] = values[0];
        outVal[1] = values[1];
        outVal[2] = values[2];
        // Each pass raises the running value to the fourth power and adds the original element back in
        for (int i = 1; i < 163; i += 2)
        {
            ParcelWriter.expandBits(3, outVal, temp);
            om1.reduce(temp, outVal);
            ParcelWriter.expandBits(3, outVal, temp);
            om1.reduce(temp, outVal);
            outVal[0] ^= values[0];
            outVal[1] ^= values[1];
            outVal[2] ^= values[2];
        }
        return new BinaryFieldElement163(outVal);
    }

    @Override
    public final sm1 divide(sm1 b) {
        return this.multiply(b.invert());
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }
        if (!(other instanceof BinaryFieldElement163))
        {
            return false;
        }
        long[] b = ((BinaryFieldElement163)other).values;
        // Limbs are compared from the top down, and the first difference returns false.
        for (int i = 2; i >= 0; --i)
        {
            if (this.values[i] != b[i])
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        return 163763 ^ ArrayUtil.hash(values, 3);
    }

    @Override
    public final BigInteger toBigInteger() {
        return ActionBarHelper.toBigInteger(values);
    }

    @Override
    public final boolean isOne() {
        if (values[0] != 1L)
        {
            return false;
        }
        for (int i = 1; i < 3; ++i)
        {
            if (values[i] != 0L)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean isZero() {
        return ActionBarHelper.isZero(this.values);
    }

    @Override
    public final sm1 multiply(sm1 b) {
        long[] values = ((BinaryFieldElement163) b).values;
        long[] outVal = new long[3];
        om1.multiply(this.values, values, outVal);
        return new BinaryFieldElement163(outVal);
    }

    @Override
    public final sm1 multiplyAdd(sm1 b, sm1 c, sm1 d) {
        return this.multiplyAddSum(b, c, d);
    }

    /**
     * Computes a*b + c*d. Both double-length products are accumulated into tt with addExt and
     * reduced once at the end, rather than reducing each product separately.
     */
    @Override
    public final sm1 multiplyAddSum(sm1 b, sm1 c, sm1 d) {
        long[] m_a = this.values;
        long[] values1 = ((BinaryFieldElement163) b).values;
        long[] values2 = ((BinaryFieldElement163) c).values;
        long[] values3 = ((BinaryFieldElement163) d).values;
        long[] tt = new long[6];
        long[] tp = new long[8];
        om1.multiplyExt(m_a, values1, tp);
        om1.addExt(tt, tp, tt);
        tp = new long[8];
        om1.multiplyExt(values2, values3, tp);
        om1.addExt(tt, tp, tt);
        long[] outVal = new long[3];
        om1.reduce(tt, outVal);
        return new BinaryFieldElement163(outVal);
    }

    @Override
    public final sm1 square() {
        long[] outVal = new long[3];
        long[] tt = new long[6];
        ParcelWriter.expandBits(3, values, tt);
        om1.reduce(tt, outVal);
        return new BinaryFieldElement163(outVal);
    }

    @Override
    public final sm1 squareMultiplyAdd(sm1 b, sm1 c) {
        long[] values1 = ((BinaryFieldElement163) b).values;
        long[] values2 = ((BinaryFieldElement163) c).values;
        // Computes a^2 + b*c the same way, taking the double-length square from expandBits.
        long[] tt = new long[6];
        long[] tp = new long[6];
        ParcelWriter.expandBits(3, this.values, tp);
        om1.addExt(tt, tp, tt);
        tp = new long[8];
        om1.multiplyExt(values1, values2, tp);
        om1.addExt(tt, tp, tt);
        long[] outVal = new long[3];
        om1.reduce(tt, outVal);
        return new BinaryFieldElement163(outVal);
    }

    @Override
    public final sm1 squareRepeated(int k) {
        // A k of 0 or less returns the element unchanged; otherwise the result is a^(2^k) from k
        // squarings.
        if (k < 1) {
            return this;
        }
        long[] difVal = new long[3];
        om1.squareN(k, values, difVal);
        return new BinaryFieldElement163(difVal);
    }

    @Override
    public final int trace() {
        // The trace is bit 0 XOR bit 157 (bit 29 of values[2], since 128 + 29 = 157), so it is
        // always 0 or 1.
        return (int) (((this.values[0]) ^ (this.values[2] >>> 29)) & 1);
    }

    @Override
    public final sm1 invert() {
        long[] outVal = new long[3];
        // Zero has no inverse, so it is rejected before the exponentiation chain runs.
        if (ActionBarHelper.isZero(values)) {
            Errors.throwIllegalState();
            return null;
        }
        long[] x = values;
        long[] t1 = new long[3];
        long[] t2 = new long[3];
        long[] tt = new long[6];
        // Chain of repeated squarings and multiplications
        ParcelWriter.expandBits(3, x, tt);
        om1.reduce(tt, t1);
        om1.squareN(1, t1, t2);
        om1.multiply(t1, t2, t1);
        om1.squareN(1, t2, t2);
        om1.multiply(t1, t2, t1);
        om1.squareN(3, t1, t2);
        om1.multiply(t1, t2, t1);
        om1.squareN(3, t2, t2);
        om1.multiply(t1, t2, t1);
        om1.squareN(9, t1, t2);
        om1.multiply(t1, t2, t1);
        om1.squareN(9, t2, t2);
        om1.multiply(t1, t2, t1);
        om1.squareN(27, t1, t2);
        om1.multiply(t1, t2, t1);
        om1.squareN(27, t2, t2);
        om1.multiply(t1, t2, t1);
        om1.squareN(81, t1, t2);
        om1.multiply(t1, t2, outVal);
        return new BinaryFieldElement163(outVal);
    }

    @Override
    public final sm1 negate() {
        return this;
    }

    @Override
    public final sm1 sqrt() {
        long[] outVal = new long[3];
        long[] evenOdd = new long[3];
        long u0, u1, u2;
        // Each unshuffled limb is used as two 32-bit halves. The low halves are XORed into the
        // result directly, while the high halves, gathered in evenOdd, are first multiplied by
        // om1.rootZ.
        u0 = ParcelWriter.unshuffle(values[0]);
        u1 = ParcelWriter.unshuffle(values[1]);
        evenOdd[0] = (u0 >>> 32) | (u1 & ~0xFFFFFFFFL);
        u2 = ParcelWriter.unshuffle(values[2]);
        evenOdd[1] = (u2 >>> 32);
        om1.multiply(evenOdd, om1.rootZ, outVal);
        outVal[0] ^= (u0 & (0xFFFFFFFFL)) | (u1 << 32);
        outVal[1] ^= (u2 & (0xFFFFFFFFL));
        return new BinaryFieldElement163(outVal);
    }

    @Override
    public final sm1 subtract(sm1 b) {
        return this.add(b);
    }
}
