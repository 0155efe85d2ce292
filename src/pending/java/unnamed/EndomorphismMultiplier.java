/*
 * Multiplies point p by k. k is reduced modulo p.a.d and split by endomorphism.a into two parts, a
 * and b. Each part is evaluated with precomputed tables, one set for p and one for precompP.b, and
 * rm1.A combines the two. Both table sets are fetched through q under the keys "bc_endo" and
 * "bc_wnaf", and window widths are capped at 8.
 */
package unnamed;

import java.math.BigInteger;

/**
 * Point multiplier that splits the scalar into two shorter scalars with the curve
 * endomorphism and evaluates both halves with precomputed wNAF tables.
 */
public final class EndomorphismMultiplier extends pm1
{
    public final dx0 curve;
    public final xj1 endomorphism;

    public EndomorphismMultiplier(dx0 curve, xj1 endomorphism)
    {
        if(curve.d == null) {
            KeyFactory2.throwIllegalArgumentText("Need curve with known group order");
        }
        this.curve = curve;
        this.endomorphism = endomorphism;
    }

    @Override
    public final ay0 z(ay0 p, BigInteger k)
    {
        if (!this.curve.i(p.a)) {
            Errors.curveMismatch();
            return null;
        }

        BigInteger n = p.a.d;

        k = k.mod(n);

        BigInteger[] ab = this.endomorphism.a(k);

        // Signs are taken before abs, because a negative part is handled by swapping its tables
        // rather than by negating the scalar.
        boolean aNeg = ab[0].signum() < 0;
        boolean bNeg = ab[1].signum() < 0;

        BigInteger a = ab[0].abs();
        BigInteger b = ab[1].abs();

        int minWidth;
        // The table width is chosen from the longer of the two parts' bit lengths.
        zx4 infoP = iy3.O(p,
                iy3.t(Math.max(a.bitLength(), b.bitLength()), 8, iy3.p));
        c21 precompP = (c21) p.a.q(p, "bc_endo",
                new e01(endomorphism, p, (byte) 2));

        ay0 q = precompP.b;
        zx4 infoQ = (zx4) q.a.q(q, "bc_wnaf",
                new fa4(infoP, this.endomorphism.b, (byte) 7));
        minWidth = Math.min(8, infoP.f);
        int minWidthQ = Math.min(8, infoQ.f);


        // When a part is negative, its c and d tables trade places, so its absolute value can be
        // passed as the scalar; b is handled the same way.
        ay0[] preCompP = aNeg ? infoP.d : infoP.c;
        ay0[] preCompQ = bNeg ? infoQ.d : infoQ.c;
        ay0[] preCompNegP = aNeg ? infoP.c : infoP.d;
        ay0[] preCompNegQ = bNeg ? infoQ.c : infoQ.d;

        return rm1.A(preCompP, preCompNegP, iy3.q(minWidth, a), preCompQ, preCompNegQ, iy3.q(minWidthQ, b));
    }
}
