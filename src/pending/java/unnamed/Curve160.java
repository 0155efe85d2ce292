/*
 * Defines a 160-bit curve whose field elements are stored as five 32-bit ints, with one curve
 * constant set to 7. Factory methods build points from coordinate pairs, e supplying a shared
 * one-element array and f the caller's own, and a batch method packs many points' coordinates into
 * one int table.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class Curve160 extends zw0 {
   public static final BigInteger ORDER = yt3.X;
   public static final sm1[] basePoints = new sm1[]{new yt3(ww0.j)};
   /**
    * Created once per curve and returned by every call to m().
    */
   public final mh0 infinity = new mh0(this, null, null, (byte)5);

   public Curve160() {
      super(ORDER);
      this.b = new yt3(ww0.i);
      this.c_2 = new yt3(BigInteger.valueOf(7L));
      this.d = new BigInteger(1, eq1.c("0100000000000000000001B8FA16DFAB9ACA16B6B3"));
      this.e = BigInteger.valueOf(1L);
      this.f = 2;
   }

   @Override
   public final dx0 a() {
      return new Curve160();
   }

   @Override
   public final om1 b(ay0[] points, int count) {
      // Ten ints per point; for three points the table holds 30 ints, x at offsets 0, 10, 20 and y
      // at 5, 15, 25.
      int[] table = new int[count * 5 * 2];
      int j = 0;

      // Each point contributes its x and y coordinates, five ints each
      for (int i = 0; i < count; i++) {
         ay0 point = points[i];
         sm1.l(j, ((yt3) point.b).y, table);
         sm1.l(j + 5, ((yt3) point.c_2).y, table);
         j += 10;
      }

      return new jh0(this, count, table, (byte)4);
   }

   @Override
   public final ay0 e(sm1 x, sm1 y) {
      return new mh0(this, x, y, basePoints, (byte)5);
   }

   @Override
   public final ay0 f(sm1 x, sm1 y, sm1[] zs) {
      return new mh0(this, x, y, zs, (byte)5);
   }

   @Override
   public final sm1 j(BigInteger value) {
      return new yt3(value);
   }

   @Override
   public final int k() {
      // Twenty bytes, matching the 160 bits returned by l().
      return 20;
   }

   @Override
   public final int l() {
      return 160;
   }

   @Override
   public final ay0 m() {
      return this.infinity;
   }

   @Override
   public final sm1 r(SecureRandom rand) {
      int[] limbs = new int[5];

      // Fresh bytes are drawn until both checks on the five limbs pass; a rejected candidate
      // restarts from new random bytes, so the loop ends only on acceptance.
      while (true) {
         byte[] bytes = new byte[20];

         do {
            rand.nextBytes(bytes);
            sm1.O(bytes, 0, limbs, 0, 5);
         } while (mw3.F(5, limbs, g83.f) == 0);

         if (mw3.o(limbs, 5) == 0) {
            return new yt3(limbs);
         }
      }
   }

   @Override
   public final boolean s(int coordinateSystem) {
      // Only coordinate system 2 is reported as supported.
      return coordinateSystem == 2;
   }

   @Override
   public final BigInteger u() {
      return ORDER;
   }
}
