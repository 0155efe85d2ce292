/*
 * Exposes the sect163 field operations through static wrappers. The root of z is computed once
 * when the class loads, and the other two methods forward to the inherited implementation.
 */
package unnamed;

import org.bouncycastle.math.ec.custom.sec.SecT163Field;

/**
 * Static helpers: the sect163 field arithmetic (BouncyCastle's SecT163Field) that
 * BinaryFieldElement163 calls.
 */
public class om1 extends SecT163Field {

    /**
     * The square root of z in the field, for sqrt().
     */
    public static final long[] rootZ = new long[3];

    static {
        // This runs once at class load, using the field's own sqrt on the element z, given as the
        // word array {2, 0, 0}.
        SecT163Field.sqrt(new long[]{2L, 0L, 0L}, rootZ);
    }

    /**
     * The product of x and y before reduction.
     */
    public static void multiplyExt(long[] x, long[] y, long[] zz) {
        // implMultiply is inherited from SecT163Field. zz receives the double-length product,
        // which the caller reduces separately.
        implMultiply(x, y, zz);
    }

    public static void squareN(int n, long[] x, long[] z) {
        // SecT163Field.squareN takes the input array first, and this wrapper puts the count first.
        SecT163Field.squareN(x, n, z);
    }
}
