/*
 * An ECParameterSpec that also carries a curve name. The first constructor converts domain
 * parameters to JCA types. A prime field becomes ECFieldFp, and otherwise the polynomial exponents
 * of the binary field build an ECFieldF2m. The coefficients, generator point, order and cofactor
 * then go to the superclass. The second constructor takes JCA types directly.
 */
package unnamed;

import java.math.BigInteger;
import java.security.spec.ECField;
import java.security.spec.ECFieldF2m;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

import org.bouncycastle.jcajce.provider.asymmetric.util.EC5Util;

public final class NamedCurveSpec extends ECParameterSpec {
    public final String curveName;

    public NamedCurveSpec(String name, DomainParams params, CurvePoint generator, BigInteger order, BigInteger cofactor, byte[] seed) {
        CurveBaseField baseField = params.field;
        ECField field;
        if (ActionModeHelper.isPrimeField(baseField)) {
            field = new ECFieldFp(baseField.getCharacteristic());
        } else {
            int[] exponents = ((ECCurveF2m) baseField).polynomial.exponents;
            int[] copied = ArrayUtil.copy(exponents);
            // Up to length entries are copied from index 1 and reversed, and the last exponent
            // becomes m; for example, exponents {0,1,3,4,163} with length 3 give m=163 and ks
            // {4,3,1}.
            int length = ArrayUtil.rangeLength(1, copied.length - 1);
            int[] middle = new int[length];
            int count = Math.min(copied.length - 1, length);
            int low = 0;
            System.arraycopy(copied, 1, middle, 0, count);
            // Reverse the middle exponents in place.
            for (int high = length - 1; low < high; high--, low++) {
                int swap = middle[low];
                middle[low] = middle[high];
                middle[high] = swap;
            }

            field = new ECFieldF2m(exponents[exponents.length - 1], middle);
        }

        BigInteger a = params.coefficientA.toBigInteger();
        BigInteger b = params.coefficientB.toBigInteger();
        EllipticCurve curve = new EllipticCurve(field, a, b, seed);
        ECPoint point = EC5Util.convertPoint(generator);
        // ECParameterSpec takes the cofactor as an int, so the BigInteger is narrowed with
        // intValue.
        int cofactorValue = cofactor.intValue();
        super(curve, point, order, cofactorValue);
        curveName = name;
    }

    public NamedCurveSpec(String name, EllipticCurve curve, ECPoint generator, BigInteger order, BigInteger cofactor) {
        int cofactorValue = cofactor.intValue();
        super(curve, generator, order, cofactorValue);
        curveName = name;
    }
}
