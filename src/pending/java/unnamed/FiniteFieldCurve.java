/*
 * Builds a curve over a field derived from q, and also uses q as the order for range checks and
 * random sampling. fieldFor validates q before the superclass constructor runs, o tests whether a
 * value lies in [0, q), r draws two values in (0, q) and combines their field elements, and h
 * rebuilds a point from X1 and a one-bit y selector.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public abstract class FiniteFieldCurve
    extends dx0
{
    private final BigInteger q;

    public FiniteFieldCurve(BigInteger q)
    {
        super(fieldFor(q));
        this.q = q;
    }

    @Override
    public final boolean o(BigInteger x)
    {
        // Example with q 7: 0 and 6 pass, while 7, -1 and null fail.
        return x != null && x.signum() >= 0 && x.compareTo(getOrder()) < 0;
    }

    @Override
    public sm1 r(SecureRandom random)
    {
        BigInteger order = getOrder();
        BigInteger k;
        do
        {
            // iz.e is called with order.bitLength() and retried until 0 < k < order; with order 7
            // a result of 0 or 7 is discarded.
            k = iz.e(order.bitLength(), random);
        }
        while (k.signum() <= 0 || k.compareTo(order) >= 0);

        sm1 kElement = j(k);

        BigInteger l;
        do
        {
            l = iz.e(order.bitLength(), random);
        }
        while (l.signum() <= 0 || l.compareTo(order) >= 0);

        return kElement.Z(j(l));
    }

    public BigInteger getOrder() {
        return q;
    }

    @Override
    public final ay0 h(int yTilde, BigInteger X1)
    {
        sm1 x = j(X1);

        // y^2 = (x^2 + a) * x + b
        sm1 alpha = x.o0().c(b).Z(x).c(c_2);
        sm1 beta = alpha.n0();

        if (beta == null)
        {
            KeyFactory2.throwIllegalArgumentText("Invalid point compression");
            return null;
        }

        sm1 y = beta;
        // y.c0() replaces the root when its w0 flag disagrees with yTilde == 1.
        if (y.w0() != (yTilde == 1))
        {
            y = y.c0();
        }

        return e(x, y);
    }

    private static f43 fieldFor(BigInteger q)
    {
        int bits = q.bitLength();
        // q below 2 is rejected; throw null ends the branch even if the call returns.
        if (q.signum() <= 0 || bits < 2)
        {
            KeyFactory2.throwIllegalArgumentText("'characteristic' must be >= 2");
            throw null;
        }

        // A bitLength under 3 means q is 2 or 3, which pick shared nb1 fields; any larger q gets a
        // new f43.
        if (bits < 3)
        {
            int c = iz.j(q);
            if (c == 2)
            {
                return nb1.a;
            }
            if (c == 3)
            {
                return nb1.b;
            }
        }

        return new f43(q);
    }
}
