/*
 * An element of the integers modulo a prime p, with value, modulus and an optional reduction
 * factor for fast reduction. Every operation returns a new element with the same modulus and
 * factor, and values are kept in [0, p). Products go through reduce, which folds high bits when a
 * reduction factor is set and otherwise uses BigInteger.mod. The sum, difference and negation
 * methods rely on their operands already lying in [0, p) and correct with a single add or subtract
 * of p. sqrt picks a method from the residue of p modulo 8 and returns null when the value has no
 * square root.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Random;

public final class PrimeFieldElement extends BaseFieldElement {
    public final BigInteger modulus;
    /**
     * When null, reduce falls back to BigInteger.mod; when set, it must satisfy 2^n ≡ factor (mod
     * p), where n is the bit length of p.
     */
    public final BigInteger reductionFactor;
    public final BigInteger value;

    public PrimeFieldElement(BigInteger modulus, BigInteger reductionFactor, BigInteger value) {
        super((byte) 7);
        this.modulus = modulus;
        this.reductionFactor = reductionFactor;
        this.value = value;
    }

    /**
     * The loop splits x into high and low parts at bit n and replaces high·2^n with high·factor,
     * which keeps the residue. Example with p = 13, factor 3 (16 ≡ 3): 200 folds to 44, then to
     * 18, and one subtraction gives 5, which is 200 mod 13.
     */
    public final BigInteger reduce(BigInteger x) {
        BigInteger m = this.modulus;
        BigInteger rr = this.reductionFactor;
        if (rr != null) {
            boolean negateResult = false;
            boolean neg = x.signum() < 0;
            if (neg) {
                x = x.abs();
            }
            int mBitLen = m.bitLength();
            boolean factorIsOne = rr.equals(BigIntegerConstants.ONE);
            while (x.bitLength() > mBitLen + 1) {
                BigInteger u = x.shiftRight(mBitLen);
                x = x.subtract(u.shiftLeft(mBitLen));
                if (!factorIsOne) {
                    u = u.multiply(rr);
                }
                x = u.add(x);
            }
            while (x.compareTo(m) >= 0) {
                x = x.subtract(m);
            }
            // A negative input is reduced by its absolute value and then mirrored, so -5 with p =
            // 13 becomes 13 - 5 = 8; a zero remainder stays 0 instead of becoming p.
            if (neg && x.signum() != 0) {
                negateResult = true;
            }
            if (negateResult) {
                x = m.subtract(x);
            }
            return x;
        }
        return x.mod(m);
    }

    public final BigInteger multiplyMod(BigInteger a, BigInteger b) {
        return reduce(a.multiply(b));
    }

    @Override
    public final FieldElement invert() {
        BigInteger c = this.value;
        BigInteger b = this.modulus;
        // The inverse of the value modulo p comes from ModularMath.modInverse, with the modulus
        // passed first.
        return new PrimeFieldElement(b, this.reductionFactor, ModularMath.modInverse(b, c));
    }

    @Override
    public final FieldElement multiply(FieldElement other) {
        return new PrimeFieldElement(this.modulus, this.reductionFactor, multiplyMod(this.value, other.toBigInteger()));
    }

    @Override
    public final FieldElement multiplyMinusProduct(FieldElement first, FieldElement second, FieldElement third) {
        // Computes this·first − second·third with a single reduce; a negative difference is
        // brought back into [0, p) by reduce's sign handling.
        BigInteger a = first.toBigInteger();
        BigInteger b = second.toBigInteger();
        BigInteger c = third.toBigInteger();
        BigInteger ac = this.value.multiply(a);
        BigInteger bc = b.multiply(c);
        ac = reduce(ac.subtract(bc));
        return new PrimeFieldElement(this.modulus, this.reductionFactor, ac);
    }

    @Override
    public final FieldElement multiplyPlusProduct(FieldElement a, FieldElement b, FieldElement c) {
        // Computes this·a + b·c, reducing only once after the sum.
        BigInteger ax = a.toBigInteger();
        BigInteger bx = b.toBigInteger();
        BigInteger cx = c.toBigInteger();
        BigInteger axbx = this.value.multiply(ax);
        BigInteger cxcx = bx.multiply(cx);
        BigInteger ab = reduce(axbx.add(cxcx));
        return new PrimeFieldElement(this.modulus, this.reductionFactor, ab);
    }

    @Override
    public final FieldElement add(FieldElement other) {
        // Both operands are below p, so the sum is below 2p and one subtraction suffices: with p =
        // 13, 9 + 7 = 16 becomes 3.
        BigInteger a = this.value.add(other.toBigInteger());
        BigInteger b = this.modulus;
        if (a.compareTo(b) >= 0) {
            a = a.subtract(b);
        }
        return new PrimeFieldElement(b, this.reductionFactor, a);
    }

    @Override
    public final FieldElement negate() {
        BigInteger a = this.value;
        // Zero is returned unchanged so its negation is 0 and not p.
        if (a.signum() == 0) {
            return this;
        }
        PrimeFieldElement primeFieldElement = new PrimeFieldElement(this.modulus, this.reductionFactor, this.modulus.subtract(a));
        return primeFieldElement;
    }

    @Override
    public final FieldElement addOne() {
        BigInteger a = this.value;
        BigInteger b = BigIntegerConstants.ONE;
        a = a.add(b);
        BigInteger c = this.modulus;
        // Only p − 1 can reach p after adding one, so with p = 13 the value 12 wraps to 0.
        if (a.compareTo(c) == 0) {
            a = BigIntegerConstants.ZERO;
        }
        PrimeFieldElement primeFieldElement = new PrimeFieldElement(c, this.reductionFactor, a);
        return primeFieldElement;
    }

    @Override
    public final boolean equals(Object o) {
        boolean b;
        boolean a = true;
        if (o == this) {
            b = a;
        } else {
            if (!(o instanceof PrimeFieldElement)) {
                b = false;
            } else {
                PrimeFieldElement primeFieldElement = (PrimeFieldElement) o;
                // The reduction factor is left out, so elements with the same modulus and value
                // are equal however they reduce; hashCode uses the same two fields.
                b = modulus.equals(primeFieldElement.modulus) && this.value.equals(primeFieldElement.value);
            }
        }
        return b;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode() ^ this.modulus.hashCode();
    }

    @Override
    public final FieldElement divide(FieldElement other) {
        BigInteger a = other.toBigInteger();
        BigInteger b = this.modulus;
        // Division multiplies by the modular inverse of the divisor.
        a = ModularMath.modInverse(b, a);
        return new PrimeFieldElement(b, this.reductionFactor, multiplyMod(this.value, a));
    }

    @Override
    public final FieldElement sqrt() {
        // Zero and one are their own square roots and return unchanged.
        if (!(isZero() || isOne())) {
            BigInteger p = this.modulus;
            if (p.testBit(0)) {
                BigInteger a = this.value;
                if (p.testBit(1)) {
                    // p = 3 mod 4
                    BigInteger x = a.modPow(p.shiftRight(2).add(BigIntegerConstants.ONE), p);
                    PrimeFieldElement candidateRoot = new PrimeFieldElement(p, this.reductionFactor, x);
                    return candidateRoot.square().equals(this) ? candidateRoot : null;
                }
                if (p.testBit(2)) {
                    // p = 5 mod 8
                    BigInteger t1 = a.modPow(p.shiftRight(3), p);
                    BigInteger t2 = multiplyMod(t1, a);
                    if (multiplyMod(t2, t1).equals(BigIntegerConstants.ONE)) {
                        PrimeFieldElement candidateRoot = new PrimeFieldElement(p, this.reductionFactor, t2);
                        return candidateRoot.square().equals(this) ? candidateRoot : null;
                    }
                    BigInteger r = reduce(t2.multiply(BigIntegerConstants.TWO.modPow(p.shiftRight(2), p)));
                    PrimeFieldElement candidateRoot = new PrimeFieldElement(p, this.reductionFactor, r);
                    return candidateRoot.square().equals(this) ? candidateRoot : null;
                }
                // p = 1 mod 8: Lucas sequence with a random non-residue discriminant
                BigInteger legendreExponent = p.shiftRight(1);
                // By Euler's criterion a^((p−1)/2) is 1 only for a nonzero square, so any other
                // value skips to the null return.
                if (a.modPow(legendreExponent, p).equals(BigIntegerConstants.ONE)) {
                    BigInteger twoA = a.shiftLeft(1);
                    // 4a mod p is built from two doublings, each reduced by one subtraction.
                    BigInteger fourA = (twoA.compareTo(p) >= 0 ? twoA.subtract(p) : twoA).shiftLeft(1);
                    if (fourA.compareTo(p) >= 0) {
                        fourA = fourA.subtract(p);
                    }
                    BigInteger k = legendreExponent.add(BigIntegerConstants.ONE);
                    BigInteger pMinusOne = p.subtract(BigIntegerConstants.ONE);
                    Random random = new Random();
                    while (true) {
                        // The random coefficient is retried until it is below p and coefficient² −
                        // 4a is a non-residue, that is, its Euler power equals p − 1.
                        BigInteger coefficient = new BigInteger(p.bitLength(), random);
                        if (coefficient.compareTo(p) < 0 && reduce(coefficient.multiply(coefficient).subtract(fourA))
                                .modPow(legendreExponent, p).equals(pMinusOne)) {
                            int bitLength = k.bitLength();
                            int lowestSetBit = k.getLowestSetBit();
                            int bit = bitLength - 1;
                            BigInteger ql = BigIntegerConstants.ONE;
                            BigInteger qh = ql;
                            BigInteger uh = qh;
                            BigInteger vl = BigIntegerConstants.TWO;
                            BigInteger vh = coefficient;
                            // The ladder walks the bits of k = (p+1)/2 from the top down to just
                            // above its lowest set bit, updating the Lucas values U and V with Q =
                            // a; the trailing zero bits are handled by the doubling loop below.
                            while (true) {
                                ql = multiplyMod(ql, qh);
                                if (bit < lowestSetBit + 1) {
                                    break;
                                }
                                if (k.testBit(bit)) {
                                    qh = multiplyMod(ql, a);
                                    uh = multiplyMod(uh, vh);
                                    vl = reduce(vh.multiply(vl).subtract(coefficient.multiply(ql)));
                                    vh = reduce(vh.multiply(vh).subtract(qh.shiftLeft(1)));
                                } else {
                                    uh = reduce(uh.multiply(vl).subtract(ql));
                                    vh = reduce(vh.multiply(vl).subtract(coefficient.multiply(ql)));
                                    vl = reduce(vl.multiply(vl).subtract(ql.shiftLeft(1)));
                                    qh = ql;
                                }
                                bit--;
                            }
                            qh = multiplyMod(ql, a);
                            BigInteger u = reduce(uh.multiply(vl).subtract(ql));
                            BigInteger v = reduce(vh.multiply(vl).subtract(coefficient.multiply(ql)));
                            ql = reduce(ql.multiply(qh));
                            for (int j = 1; j <= lowestSetBit; j++) {
                                u = multiplyMod(u, v);
                                v = reduce(v.multiply(v).subtract(ql.shiftLeft(1)));
                                ql = reduce(ql.multiply(ql));
                            }
                            // If V² ≡ 4a, the root is V/2; halving p − V when V is odd gives −V/2,
                            // which is also a root.
                            if (multiplyMod(v, v).equals(fourA)) {
                                return new PrimeFieldElement(p, this.reductionFactor,
                                        (v.testBit(0) ? p.subtract(v) : v).shiftRight(1));
                            }
                            // A U other than ±1 means the value has no root and null is returned;
                            // otherwise the outer loop tries a new coefficient.
                            if (!u.equals(BigIntegerConstants.ONE) && !u.equals(pMinusOne)) {
                                return null;
                            }
                        }
                    }
                }
                return null;
            }
            TabConfigurer.throwRuntime("not done yet");
            return null;
        }
        return this;
    }

    @Override
    public final FieldElement square() {
        return new PrimeFieldElement(this.modulus, this.reductionFactor, multiplyMod(this.value, this.value));
    }

    @Override
    public final FieldElement squarePlusProduct(FieldElement a, FieldElement b) {
        // Computes this² + a·b with one reduce.
        BigInteger a1 = a.toBigInteger();
        BigInteger b1 = b.toBigInteger();
        BigInteger aa = this.value.multiply(this.value);
        BigInteger ab = a1.multiply(b1);
        BigInteger aaab = reduce(aa.add(ab));
        return new PrimeFieldElement(this.modulus, this.reductionFactor, aaab);
    }

    @Override
    public final FieldElement subtract(FieldElement other) {
        BigInteger a = this.value.subtract(other.toBigInteger());
        // Both operands are in [0, p), so a negative difference needs only one addition of p.
        if (a.signum() < 0) {
            a = a.add(this.modulus);
        }
        return new PrimeFieldElement(this.modulus, this.reductionFactor, a);
    }

    @Override
    public final int getFieldSize() {
        // The field size is the bit length of p, so p = 13 gives 4.
        return this.modulus.bitLength();
    }

    @Override
    public final BigInteger toBigInteger() {
        return this.value;
    }
}
