/*
 * A mutable holder for the four DSA public-key numbers y, p, q and g.
 */
package unnamed;

import java.math.BigInteger;
import java.security.spec.KeySpec;

public final class DsaKeySpec implements KeySpec {
    public BigInteger y;
    public BigInteger p;
    public BigInteger q;
    public BigInteger g;
}
