/*
 * Holds a DSA public value y. When domain parameters are given, it rejects y unless the modulus
 * bit length is within the limit from SystemProperties (default argument 16384), y lies in [2, p −
 * 2], and y is in the order-q subgroup.
 */
package unnamed;

import java.math.BigInteger;

public final class DsaPublicKey extends BaseKeyParameters {
   public static final BigInteger ONE = BigInteger.valueOf(1L);
   public static final BigInteger TWO = BigInteger.valueOf(2L);
   public final BigInteger y;

   public DsaPublicKey(BigInteger y, DsaParameters parameters) {
      super(parameters, false);
      if (parameters != null) {
         BigInteger p = parameters.p;
         int maxSize = SystemProperties.getInteger(16384, "org.bouncycastle.dsa.max_size");
         if (p.bitLength() > maxSize) {
            Preconditions.fail("DSA modulus out of range");
            throw null;
         }

         if (TWO.compareTo(y) > 0 || p.subtract(TWO).compareTo(y) < 0) {
            Preconditions.fail("y value does not appear to be in correct group");
            throw null;
         }

         // y^q mod p must be 1 for y to lie in the subgroup of order q
         BigInteger check = y.modPow(parameters.q, p);
         if (!ONE.equals(check)) {
            Preconditions.fail("y value does not appear to be in correct group");
            throw null;
         }
      }

      this.y = y;
   }
}
