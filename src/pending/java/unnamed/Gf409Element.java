/*
 * Represents an element of the binary field GF(2^409) as seven 64-bit limbs, least significant
 * limb first, and the BigInteger constructor admits only values below 2^409. Addition, subtraction
 * and negation reduce to limb-wise XOR or identity because the field has characteristic 2.
 * Products and squares go through PermissionUtils helpers that build a wide unreduced value and
 * then reduce it to seven limbs, and inversion, division and the squaring sums reuse those
 * helpers. Every element-returning operation builds a new element except negate and squarePow with
 * a count below 1, which return this.
 */
package unnamed;

import java.math.BigInteger;

public final class Gf409Element extends AbstractECFieldElement {
   /**
    * values[0] holds bits 0 to 63 and values[6] bits 384 upward; the long[] constructor stores the
    * given array itself, so it is shared with the caller.
    */
   public final long[] values;

   public Gf409Element(BigInteger value) {
      super((byte)7);
      // Accepts only non-negative values of at most 409 bits, so 2^409−1 passes and 2^409 (410
      // bits) is rejected; null is rejected before signum is called.
      if (value != null && value.signum() >= 0 && value.bitLength() <= 409) {
         this.values = AppHelpers.toLongLimbs(409, value);
      } else {
         Exceptions.raise("x value invalid for SecT409FieldElement");
         throw null;
      }
   }

   public Gf409Element(long[] values) {
      super((byte)7);
      this.values = values;
   }

   @Override
   public final boolean isZero() {
      return true;
   }

   @Override
   public final int getBit0() {
      return 1 & (int)this.values[0];
   }

   @Override
   public final ActionListener invert() {
      long[] result = new long[7];

      // The loop only checks for a non-zero limb; the first one found starts the inversion, and an
      // all-zero element falls through to Errors.fail.
      for (int i = 0; i < 7; ++i) {
         long limb = this.values[i];
         if (limb != 0L) {
            long[] acc = new long[7];
            long[] tmp = new long[7];
            long[] saved = new long[7];
            long[] wide = new long[13];
            // Inversion through an addition chain of repeated squarings and multiplications.
            PermissionUtils.squareUnreduced(this.values, wide);
            PermissionUtils.reduce(wide, acc);
            PermissionUtils.squareN(1, acc, tmp);
            PermissionUtils.multiply(acc, tmp, acc);
            PermissionUtils.squareN(1, tmp, tmp);
            PermissionUtils.multiply(acc, tmp, acc);
            PermissionUtils.squareN(3, acc, tmp);
            PermissionUtils.multiply(acc, tmp, acc);
            PermissionUtils.squareN(6, acc, tmp);
            PermissionUtils.multiply(acc, tmp, acc);
            PermissionUtils.squareN(12, acc, tmp);
            PermissionUtils.multiply(acc, tmp, saved);
            PermissionUtils.squareN(24, saved, acc);
            PermissionUtils.squareN(24, acc, tmp);
            PermissionUtils.multiply(acc, tmp, acc);
            PermissionUtils.squareN(48, acc, tmp);
            PermissionUtils.multiply(acc, tmp, acc);
            PermissionUtils.squareN(96, acc, tmp);
            PermissionUtils.multiply(acc, tmp, acc);
            PermissionUtils.squareN(192, acc, tmp);
            PermissionUtils.multiply(acc, tmp, acc);
            PermissionUtils.multiply(acc, saved, result);
            return new Gf409Element(result);
         }
      }

      Errors.fail();
      return null;
   }

   @Override
   public final boolean isOne() {
      if (this.values[0] == 1L) {
         for (int i = 1; i < 7; ++i) {
            if (this.values[i] != 0L) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public final boolean isZeroFlag() {
      for (int i = 0; i < 7; ++i) {
         if (this.values[i] != 0L) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final ActionListener multiply(ActionListener other) {
      long[] result = new long[7];
      long[] otherValues = ((Gf409Element)other).values;
      PermissionUtils.multiply(this.values, otherValues, result);
      return new Gf409Element(result);
   }

   @Override
   public final ActionListener multiplyAddToExisting(ActionListener b, ActionListener x, ActionListener y) {
      // Delegates unchanged, so both names compute this·b + x·y.
      return this.multiplyAddTwo(b, x, y);
   }

   @Override
   public final ActionListener multiplyAddTwo(ActionListener b, ActionListener x, ActionListener y) {
      long[] bValues = ((Gf409Element)b).values;
      long[] xValues = ((Gf409Element)x).values;
      long[] yValues = ((Gf409Element)y).values;
      // Both products are added in unreduced form and reduced once, which works because reduction
      // is linear over XOR; only the low 13 of the 14 product limbs are folded in.
      long[] sum = new long[13];
      long[] product = new long[14];
      PermissionUtils.multiplyUnreduced(this.values, bValues, product);

      for (int i = 0; i < 13; ++i) {
         sum[i] ^= product[i];
      }

      product = new long[14];
      PermissionUtils.multiplyUnreduced(xValues, yValues, product);

      for (int i = 0; i < 13; ++i) {
         sum[i] ^= product[i];
      }

      long[] result = new long[7];
      PermissionUtils.reduce(sum, result);
      return new Gf409Element(result);
   }

   @Override
   public final ActionListener add(ActionListener other) {
      long[] otherValues = ((Gf409Element)other).values;
      // Addition in characteristic 2 is XOR of matching limbs, which is why subtract calls add and
      // negate returns this.
      long[] result = new long[]{
         this.values[0] ^ otherValues[0],
         this.values[1] ^ otherValues[1],
         this.values[2] ^ otherValues[2],
         this.values[3] ^ otherValues[3],
         this.values[4] ^ otherValues[4],
         this.values[5] ^ otherValues[5],
         this.values[6] ^ otherValues[6]
      };
      return new Gf409Element(result);
   }

   @Override
   public final ActionListener negate() {
      return this;
   }

   @Override
   public final ActionListener addOne() {
      // Adding one flips only bit 0 of the lowest limb.
      long[] result = new long[]{
         1L ^ this.values[0], this.values[1], this.values[2], this.values[3], this.values[4], this.values[5], this.values[6]
      };
      return new Gf409Element(result);
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof Gf409Element)) {
         return false;
      } else {
         Gf409Element element = (Gf409Element)other;

         // Limbs are compared from the highest down; hashCode mixes the same seven limbs, so equal
         // elements hash alike.
         for (int i = 6; i >= 0; --i) {
            if (this.values[i] != element.values[i]) {
               return false;
            }
         }

         return true;
      }
   }

   @Override
   public final int hashCode() {
      return ArrayUtil.hashLongs(this.values, 7) ^ 0x3e68e7;
   }

   @Override
   public final ActionListener divide(ActionListener other) {
      // Division multiplies by the inverse, so dividing by zero ends in invert's failure path.
      return this.multiply(other.invert());
   }

   @Override
   public final ActionListener sqrt() {
      // The code keeps the low 32 bits of each spread limb as one half, packed directly into the
      // result, and the high 32 bits as the other half (odd0 to odd3). That half is added in
      // shifted left by 44 bits and by 205 bits (limb 3, bit 13), with the >>> 20 and >>> 51 terms
      // carrying the overflow into the next limb.
      long s0 = ParcelWriter.spread(this.values[0]);
      long s1 = ParcelWriter.spread(this.values[1]);
      long odd0 = s0 >>> 32 | s1 & -4294967296L;
      long s2 = ParcelWriter.spread(this.values[2]);
      long s3 = ParcelWriter.spread(this.values[3]);
      long odd1 = s2 >>> 32 | s3 & -4294967296L;
      long s4 = ParcelWriter.spread(this.values[4]);
      long s5 = ParcelWriter.spread(this.values[5]);
      long odd2 = s4 >>> 32 | s5 & -4294967296L;
      long s6 = ParcelWriter.spread(this.values[6]);
      long odd3 = s6 >>> 32;
      long[] result = new long[7];
      result[0] = (s0 & 4294967295L | s1 << 32) ^ odd0 << 44;
      result[1] = (s2 & 4294967295L | s3 << 32) ^ odd1 << 44 ^ odd0 >>> 20;
      result[2] = (s4 & 4294967295L | s5 << 32) ^ odd2 << 44 ^ odd1 >>> 20;
      result[3] = s6 & 4294967295L ^ odd3 << 44 ^ odd2 >>> 20 ^ odd0 << 13;
      result[4] = s6 >>> 52 ^ odd1 << 13 ^ odd0 >>> 51;
      result[5] = odd2 << 13 ^ odd1 >>> 51;
      result[6] = odd3 << 13 ^ odd2 >>> 51;
      return new Gf409Element(result);
   }

   @Override
   public final ActionListener square() {
      long[] result = new long[7];
      long[] wide = new long[13];
      PermissionUtils.squareUnreduced(this.values, wide);
      PermissionUtils.reduce(wide, result);
      return new Gf409Element(result);
   }

   @Override
   public final ActionListener squareAddToExisting(ActionListener x, ActionListener y) {
      long[] xValues = ((Gf409Element)x).values;
      long[] yValues = ((Gf409Element)y).values;
      long[] sum = new long[13];
      // As in multiplyAddTwo, this² and x·y are summed unreduced and reduced once; the square
      // fills 13 limbs and only 13 of the 14 product limbs are used.
      long[] product = new long[13];
      PermissionUtils.squareUnreduced(this.values, product);

      for (int i = 0; i < 13; ++i) {
         sum[i] ^= product[i];
      }

      product = new long[14];
      PermissionUtils.multiplyUnreduced(xValues, yValues, product);

      for (int i = 0; i < 13; ++i) {
         sum[i] ^= product[i];
      }

      long[] result = new long[7];
      PermissionUtils.reduce(sum, result);
      return new Gf409Element(result);
   }

   @Override
   public final ActionListener squarePow(int count) {
      // A count of 0 or below returns this element itself; otherwise it applies count successive
      // squarings, so count 3 gives x^8.
      if (count < 1) {
         return this;
      } else {
         long[] result = new long[7];
         PermissionUtils.squareN(count, this.values, result);
         return new Gf409Element(result);
      }
   }

   @Override
   public final ActionListener subtract(ActionListener other) {
      return this.add(other);
   }

   @Override
   public final boolean testBitZero() {
      // Same low-bit test as getBit0, returned as a boolean.
      return (this.values[0] & 1L) != 0L;
   }

   @Override
   public final int getFieldSize() {
      return 409;
   }

   @Override
   public final BigInteger toBigInteger() {
      // Limb i is placed at byte offset (6−i)·8, so values[6] fills bytes 0–7 and values[0] bytes
      // 48–55, most significant first as BigInteger's byte constructor expects; zero limbs are
      // skipped because the array starts zeroed, and signum 1 keeps the result non-negative.
      byte[] bytes = new byte[56];

      for (int i = 0; i < 7; ++i) {
         long limb = this.values[i];
         if (limb != 0L) {
            ActionListener.writeLimb(bytes, limb, 6 - i << 3);
         }
      }

      return new BigInteger(1, bytes);
   }

   @Override
   public final ActionListener sqrtPow() {
      long[] result = new long[7];
      long[] wide = new long[13];
      result[0] = this.values[0];
      result[1] = this.values[1];
      result[2] = this.values[2];
      result[3] = this.values[3];
      result[4] = this.values[4];
      result[5] = this.values[5];
      result[6] = this.values[6];

      // Starting from r = x, each of the 204 passes (i = 1, 3, …, 407) computes r = r^4 + x,
      // giving x + x^4 + x^16 + … + x^(4^204), the half-trace sum for the odd degree 409.
      for (int i = 1; i < 409; i += 2) {
         PermissionUtils.squareUnreduced(result, wide);
         PermissionUtils.reduce(wide, result);
         PermissionUtils.squareUnreduced(result, wide);
         PermissionUtils.reduce(wide, result);
         result[0] ^= this.values[0];
         result[1] ^= this.values[1];
         result[2] ^= this.values[2];
         result[3] ^= this.values[3];
         result[4] ^= this.values[4];
         result[5] ^= this.values[5];
         result[6] ^= this.values[6];
      }

      return new Gf409Element(result);
   }
}
