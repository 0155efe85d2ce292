/*
 * Value built from two Fp2Element parts, read as first + second·w, whose arithmetic always returns
 * new instances. ZERO and ONE are shared constants, and equality and hashing compare both parts in
 * order.
 */
package unnamed;

public final class DualValue {
    public static final DualValue ONE;
    public static final DualValue ZERO;
    public final Fp2Element first;
    public final Fp2Element second;

    static {
        Fp2Element fp2Element = Fp2Element.ZERO;
        ZERO = new DualValue(fp2Element, fp2Element);
        ONE = new DualValue(Fp2Element.ONE, fp2Element);
    }

    public DualValue(Fp2Element fp2Element, Fp2Element fp2Element2) {
        this.first = fp2Element;
        this.second = fp2Element2;
    }

    public final DualValue plus(DualValue dualValue) {
        return new DualValue(this.first.add(dualValue.first), this.second.add(dualValue.second));
    }

    /**
     * Multiplies by w: multiply's formula implies w² = u, so (a + b·w)·w becomes b·u + a·w.
     */
    public final DualValue rotate() {
        Fp2Element fp2Element = this.second;
        return new DualValue(fp2Element.multiplyByU(), this.first);
    }

    /**
     * Karatsuba-style product with three Fp2 multiplications: first is a0·b0 + u·a1·b1, and second
     * is (a0+a1)(b0+b1) − a0·b0 − a1·b1, which equals a0·b1 + a1·b0.
     */
    public final DualValue multiply(DualValue dualValue) {
        Fp2Element multiply2 = this.first.multiply2(dualValue.first);
        Fp2Element multiply22 = this.second.multiply2(dualValue.second);
        return new DualValue(multiply2.add(multiply22.multiplyByU()), this.first.add(this.second).multiply2(dualValue.first.add(dualValue.second)).subtract2(multiply2).subtract2(multiply22));
    }

    public final DualValue minus(DualValue dualValue) {
        return new DualValue(this.first.subtract2(dualValue.first), this.second.subtract2(dualValue.second));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DualValue)) {
            return false;
        }
        DualValue dualValue = (DualValue) obj;
        return this.first.equals(dualValue.first) && this.second.equals(dualValue.second);
    }

    @Override
    public final int hashCode() {
        int i;
        int hashCode = this.first.hashCode();
        i = this.second.hashCode();
        // Multiplying second's hash by 31 keeps swapped parts, such as (x, y) and (y, x), from
        // usually hashing alike.
        return hashCode ^ (i * 31);
    }
}
