package unnamed;

import android.content.Context;

import org.bouncycastle.math.ec.custom.sec.SecT163Field;

import flar2.appdashboard.utils.Tools;

/**
 * Static helpers the build merged into one class: a dp to pixel conversion, and the sect163 field
 * arithmetic (BouncyCastle's SecT163Field) that BinaryFieldElement163 calls.
 */
public class om1 extends SecT163Field {

    /**
     * The square root of z in the field, for sqrt().
     */
    public static final long[] rootZ = new long[3];

    static {
        SecT163Field.sqrt(new long[]{2L, 0L, 0L}, rootZ);
    }

    /**
     * dp converted to whole pixels for this context's display.
     */
    public static int g(Context context, int dp) {
        return Tools.dpToPx(context, (float) dp);
    }

    /**
     * The product of x and y before reduction.
     */
    public static void multiplyExt(long[] x, long[] y, long[] zz) {
        implMultiply(x, y, zz);
    }

    public static void squareN(int n, long[] x, long[] z) {
        SecT163Field.squareN(x, n, z);
    }
}
