/*
 * Represents an element of the prime field with modulus Q as eight 32-bit int limbs. Each
 * arithmetic method allocates a fresh eight-int result, lets AppUtilityHelper or SuspendIntrinsics
 * compute into it from this element's and the operand's limbs, and wraps it in a new element
 * instead of updating this one. Operands of binary methods are cast to this class, so they must be
 * instances of it.
 */
package unnamed;

import java.math.BigInteger;

public final class Curve25519FieldElement extends PrimeFieldElement {
   public static final BigInteger Q = AppUtilityHelper.toBigInteger(AppUtilityHelper.FIELD_PRIME);
   /**
    * Multiplier tried in sqrt when the first candidate's square does not equal x.
    */
   public static final int[] SQRT_MINUS_ONE = {1242472624, -991028441, -1389370248, 792926214, 1039914919, 726466713, 1338105611, 730014848};
   /**
    * Holds eight limbs. The BigInteger and int[] constructors set it; the byte constructor leaves
    * it null.
    */
   public int[] limbs;

   public Curve25519FieldElement(final BigInteger x) {
      super((byte)7);
      // Accepts only 0 <= x < Q. Null, negative or too-large values are rejected through
      // KeyFactory2.throwIllegalArgumentText before any limbs are built.
      if (x == null || x.signum() < 0 || x.compareTo(Q) >= 0) {
         KeyFactory2.throwIllegalArgumentText("x value invalid for Curve25519FieldElement");
         throw null;
      }

      int[] tempLimb_8x32 = AppUtilityHelper.toLimbs(x);
      while (AppUtilityHelper.isGreaterOrEqual(tempLimb_8x32, AppUtilityHelper.FIELD_PRIME)) {
         AppUtilityHelper.subAssign(AppUtilityHelper.FIELD_PRIME, tempLimb_8x32);
      }

      this.limbs = tempLimb_8x32;
   }

   /**
    * Keeps the given array itself, not a copy, so the caller must not change it afterwards. Each
    * method here passes a freshly allocated result.
    */
   public Curve25519FieldElement(final int[] tempLimb_8x32) {
      super((byte)7);
      this.limbs = tempLimb_8x32;
   }

   /**
    * Passes its own byte to the superclass instead of 7 and sets no limbs, so arithmetic on such
    * an element has no limbs to read.
    */
   public Curve25519FieldElement(final byte b) {
      super(b);
   }

   @Override
   public boolean equals(final Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof Curve25519FieldElement)) {
         return false;
      } else {
         Curve25519FieldElement o = (Curve25519FieldElement)other;
         // Compares limbs only. hashCode combines the constant Q with the limbs, so equal elements
         // get equal hashes.
         return AppUtilityHelper.equalInts(this.limbs, o.limbs);
      }
   }

   @Override
   public FieldElement add(final FieldElement b) {
      int[] result = new int[8];
      AppUtilityHelper.addInts(this.limbs, ((Curve25519FieldElement)b).limbs, result);
      // Both inputs are below FIELD_PRIME, so their sum is below twice FIELD_PRIME. The sum is
      // checked once against FIELD_PRIME, and addNineteen is applied when it reaches or passes it.
      if (AppUtilityHelper.isGreaterOrEqual(result, AppUtilityHelper.FIELD_PRIME)) {
         AppUtilityHelper.addNineteen(result);
      }

      return new Curve25519FieldElement(result);
   }

   @Override
   public FieldElement addOne() {
      int[] result = new int[8];
      AppHelpers.incrementCopy(8, this.limbs, result);
      if (AppUtilityHelper.isGreaterOrEqual(result, AppUtilityHelper.FIELD_PRIME)) {
         AppUtilityHelper.addNineteen(result);
      }

      return new Curve25519FieldElement(result);
   }

   @Override
   public FieldElement subtract(final FieldElement b) {
      int[] result = new int[8];
      AppUtilityHelper.subReduce(this.limbs, ((Curve25519FieldElement)b).limbs, result);
      return new Curve25519FieldElement(result);
   }

   @Override
   public FieldElement multiply(final FieldElement b) {
      int[] result = new int[8];
      AppUtilityHelper.multiplyReduce(this.limbs, ((Curve25519FieldElement)b).limbs, result);
      return new Curve25519FieldElement(result);
   }

   @Override
   public FieldElement divide(final FieldElement b) {
      int[] result = new int[8];
      SuspendIntrinsics.invert(AppUtilityHelper.FIELD_PRIME, ((Curve25519FieldElement)b).limbs, result);
      // result is both input and output here: it holds the inverse of b and is overwritten with
      // this times that inverse.
      AppUtilityHelper.multiplyReduce(result, this.limbs, result);
      return new Curve25519FieldElement(result);
   }

   @Override
   public FieldElement negate() {
      int[] result = new int[8];
      int[] tempLimb_8x32 = this.limbs;
      int[] fieldPrime = AppUtilityHelper.FIELD_PRIME;
      // Zero maps to FIELD_PRIME minus FIELD_PRIME, which is 0, rather than to FIELD_PRIME itself.
      // Any other x becomes FIELD_PRIME minus x; for example, 5 becomes FIELD_PRIME − 5.
      if (AppHelpers.isZero(tempLimb_8x32, 8) != 0) {
         AppUtilityHelper.subInts(fieldPrime, fieldPrime, result);
      } else {
         AppUtilityHelper.subInts(fieldPrime, tempLimb_8x32, result);
      }

      return new Curve25519FieldElement(result);
   }

   @Override
   public FieldElement square() {
      int[] result = new int[8];
      AppUtilityHelper.squareReduce(this.limbs, result);
      return new Curve25519FieldElement(result);
   }

   @Override
   public FieldElement invert() {
      int[] result = new int[8];
      SuspendIntrinsics.invert(AppUtilityHelper.FIELD_PRIME, this.limbs, result);
      return new Curve25519FieldElement(result);
   }

   @Override
   public FieldElement sqrt() {
      int[] x = this.limbs;
      // 0 and 1 are their own square roots, so this element is returned unchanged.
      if (!AppUtilityHelper.isZero(x) && !AppUtilityHelper.isOne(x)) {
         int[] t2 = new int[8];
         // Reading squareRepeated(n, …) as n squarings, this chain builds x^3, x^7, x^15,
         // x^(2^11−1), x^(2^15−1), x^(2^30−1), x^(2^60−1), x^(2^120−1), x^(2^131−1) and
         // x^(2^251−1). The final squaring of t2 leaves the candidate t2 = x^(2^252−2).
         AppUtilityHelper.squareReduce(x, t2);
         AppUtilityHelper.multiplyReduce(t2, x, t2);
         AppUtilityHelper.squareReduce(t2, t2);
         AppUtilityHelper.multiplyReduce(t2, x, t2);
         int[] t3 = new int[8];
         AppUtilityHelper.squareReduce(t2, t3);
         AppUtilityHelper.multiplyReduce(t3, x, t3);
         int[] t16 = new int[8];
         AppUtilityHelper.squareRepeated(3, t3, t16);
         AppUtilityHelper.multiplyReduce(t16, t2, t16);
         AppUtilityHelper.squareRepeated(4, t16, t2);
         AppUtilityHelper.multiplyReduce(t2, t3, t2);
         AppUtilityHelper.squareRepeated(4, t2, t16);
         AppUtilityHelper.multiplyReduce(t16, t3, t16);
         AppUtilityHelper.squareRepeated(15, t16, t3);
         AppUtilityHelper.multiplyReduce(t3, t16, t3);
         AppUtilityHelper.squareRepeated(30, t3, t16);
         AppUtilityHelper.multiplyReduce(t16, t3, t16);
         AppUtilityHelper.squareRepeated(60, t16, t3);
         AppUtilityHelper.multiplyReduce(t3, t16, t3);
         AppUtilityHelper.squareRepeated(11, t3, t16);
         AppUtilityHelper.multiplyReduce(t16, t2, t16);
         AppUtilityHelper.squareRepeated(120, t16, t2);
         AppUtilityHelper.multiplyReduce(t2, t3, t2);
         AppUtilityHelper.squareReduce(t2, t2);
         // t3 holds the candidate's square, x^(2^253−4), for comparison with x.
         AppUtilityHelper.squareReduce(t2, t3);
         if (AppUtilityHelper.equalInts(x, t3)) {
            return new Curve25519FieldElement(t2);
         } else {
            // If the first candidate fails, it is multiplied by SQRT_MINUS_ONE and checked again.
            // A null from the next line means no square root was found for x.
            AppUtilityHelper.multiplyReduce(t2, SQRT_MINUS_ONE, t2);
            AppUtilityHelper.squareReduce(t2, t3);
            return AppUtilityHelper.equalInts(x, t3) ? new Curve25519FieldElement(t2) : null;
         }
      } else {
         return this;
      }
   }

   @Override
   public int getFieldSize() {
      return Q.bitLength();
   }

   @Override
   public int hashCode() {
      return Q.hashCode() ^ ArrayUtil.hashInts(this.limbs, 8);
   }

   @Override
   public boolean isOne() {
      return AppUtilityHelper.isOne(this.limbs);
   }

   @Override
   public boolean isZero() {
      return AppUtilityHelper.isZero(this.limbs);
   }

   @Override
   public boolean isOdd() {
      return AppUtilityHelper.isOdd(this.limbs) == 1;
   }

   @Override
   public BigInteger toBigInteger() {
      return AppUtilityHelper.toBigInteger(this.limbs);
   }
}
