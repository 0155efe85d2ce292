/*
 * Represents elements a + b·u of a quadratic extension of the prime field with the given modulus,
 * where u² = -2, as pairs of BigIntegers kept reduced by the constructor. Each operation builds a
 * new immutable element, so reduction happens once per result, and equality and hashing compare
 * the reduced pairs.
 */
package unnamed;

import java.math.BigInteger;

/**
 * Arithmetic elements in F_p^2.
 */
public final class Fp2Element {
  public static final BigInteger MODULUS =
      new BigInteger(
          "B640000002A3A6F1D603AB4FF58EC74521F2934B1A7AEEDBE56F9B27E351457D", 16);

  public static final Fp2Element ZERO = new Fp2Element(BigInteger.ZERO, BigInteger.ZERO);
  public static final Fp2Element ONE = new Fp2Element(BigInteger.ONE, BigInteger.ZERO);

  public final BigInteger real;
  public final BigInteger imaginary;

  public Fp2Element(BigInteger real, BigInteger imaginary) {
    // Ensure values always smaller than MODULUS.
    this.real = real.mod(MODULUS);
    this.imaginary = imaginary.mod(MODULUS);
  }

  // Multiply by precomputed value (0, 1).
  public Fp2Element multiplyByU() {
    // Since u² = -2, (a + b·u)·u = -2b + a·u.
    return new Fp2Element(imaginary.shiftLeft(1).negate(), real);
  }

  public Fp2Element add(Fp2Element other) {
    return new Fp2Element(real.add(other.real), imaginary.add(other.imaginary));
  }

  public Fp2Element subtract(Fp2Element other) {
    return new Fp2Element(real.subtract(other.real), imaginary.subtract(other.imaginary));
  }

  public Fp2Element multiply(Fp2Element other) {
    BigInteger realMul = real.multiply(other.real);
    BigInteger imaginaryMul = imaginary.multiply(other.imaginary);
    // Karatsuba step: (a+b)(c+d) - ac - bd gives ad + bc with one multiplication fewer.
    BigInteger imagMiddle =
        real.add(imaginary)
            .multiply(other.real.add(other.imaginary))
            .subtract(realMul)
            .subtract(imaginaryMul);

    // The real part is ac - 2bd because u² = -2; e.g. (1+u)(1+u) gives realMul 1, imaginaryMul 1
    // and middle 4-1-1 = 2, so -1 + 2u, stored as MODULUS-1 and 2.
    return new Fp2Element(realMul.subtract(imaginaryMul.shiftLeft(1)), imagMiddle);
  }

  public Fp2Element invert() {
    // Inverse via the norm: (real - imaginary*u) / (real^2 + 2*imaginary^2).
    BigInteger real2 = real.multiply(real);
    BigInteger imaginaryTwice2 = imaginary.multiply(imaginary).shiftLeft(1);
    BigInteger base = real2.add(imaginaryTwice2).mod(MODULUS);
    // Throws ArithmeticException when the norm is 0 mod MODULUS, as it is for ZERO.
    BigInteger baseInverse = base.modInverse(MODULUS);

    return new Fp2Element(real.multiply(baseInverse), imaginary.negate().multiply(baseInverse));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else if (!(o instanceof Fp2Element)) {
      return false;
    }

    Fp2Element fp2Element = (Fp2Element) o;

    return real.equals(fp2Element.real) && imaginary.equals(fp2Element.imaginary);
  }

  @Override
  public int hashCode() {
    int result = real.hashCode();
    // Multiplication binds before XOR, so this is (imaginary hash × 31) XOR real hash.
    result = imaginary.hashCode() * 31 ^ result;
    return result;
  }
}
