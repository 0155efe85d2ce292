/*
 * Defines a fixed curve over the field whose modulus is Curve25519FieldElement.Q, with field
 * elements held as Curve25519FieldElement. The constructor sets both coefficients, the order, a
 * cofactor of 8 and coordinate system 4, and supportsCoordinateSystem accepts only that system.
 * Points are built as CurvePointImpl, and normalizeAll packs their coordinates into a flat int
 * array for LookupTable.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public final class EcCurve extends FiniteFieldCurve {

    public static final BigInteger ORDER = Curve25519FieldElement.Q;

    public static final BigInteger A = new BigInteger(1, HexUtils.decode(""));
    public static final BigInteger BASIS_A = new BigInteger(1, HexUtils.decode(""));
    public static final ActionListener[] PRECOMPUTED_BIP0340_VERIFY = {new Curve25519FieldElement(BigIntegerConstants.ONE), new Curve25519FieldElement(A)};
    /**
     * Each curve instance has one infinity point, built with null coordinates and returned by
     * getInfinity.
     */
    public final CurvePointImpl INFINITY = new CurvePointImpl(this, null, null, (byte) 0);

    public EcCurve() {
        super(ORDER);
        this.coefficientA = new Curve25519FieldElement(A);
        this.coefficientB = new Curve25519FieldElement(BASIS_A);
        this.order = new BigInteger(1, HexUtils.decode(""));
        this.cofactor = BigInteger.valueOf(8L);
        this.coordinateSystem = 4;
    }

    @Override
    public final DomainParams cloneCurve() {
        // Builds a fresh instance, whose parameters all come from the same static constants.
        return new EcCurve();
    }

    @Override
    public final PointTable normalizeAll(CurvePoint[] curvePointArr, int i) {
        // Each point takes 16 ints: x limbs start at k*16 and y limbs at k*16+8. For i = 3 the
        // array holds 48 ints and the third point's x starts at 32. Coordinates are cast to
        // Curve25519FieldElement, so any other element type throws ClassCastException.
        int[] iArr = new int[i * 16];
        int i2 = 0;
        for (int i3 = 0; i3 < i; i3++) {
            CurvePoint curvePoint = curvePointArr[i3];
            AppUtilityHelper.copyInts(i2, ((Curve25519FieldElement) curvePoint.x).x, iArr);
            AppUtilityHelper.copyInts(i2 + 8, ((Curve25519FieldElement) curvePoint.y).x, iArr);
            i2 += 16;
        }
        return new LookupTable(this, i, iArr, (byte) 0);
    }

    @Override
    public final CurvePoint createPoint(ActionListener actionListener, ActionListener actionListener2) {
        return new CurvePointImpl(this, actionListener, actionListener2, (byte) 0);
    }

    @Override
    public final CurvePoint createPointWithZs(ActionListener actionListener, ActionListener actionListener2, ActionListener[] actionListenerArr) {
        return new CurvePointImpl(this, actionListener, actionListener2, actionListenerArr, (byte) 0);
    }

    @Override
    public final ActionListener fromBigInteger(BigInteger bigInteger) {
        return new Curve25519FieldElement(bigInteger);
    }

    @Override
    public final int getFieldSize() {
        // The field size is the bit length of the modulus ORDER.
        return ORDER.bitLength();
    }

    @Override
    public final CurvePoint getInfinity() {
        return this.INFINITY;
    }

    @Override
    public final ActionListener randomPoint(SecureRandom secureRandom) {
        // Reads 32 random bytes as 8 little-endian limbs and clears the top bit of the last limb.
        // It draws again while subtractLimbs against FIELD_PRIME returns 0, and again while
        // isZeroMask reports nonzero. The result is a field element, not a point.
        int[] iArr = new int[8];
        do {
            byte[] bArr = new byte[32];
            do {
                secureRandom.nextBytes(bArr);
                ActionListener.littleEndianToInt(bArr, 0, iArr, 0, 8);
                iArr[7] &= Integer.MAX_VALUE;
            } while (AppHelpers.subtractLimbs(8, iArr, AppUtilityHelper.FIELD_PRIME) == 0);
        } while (AppHelpers.isZeroMask(iArr, 8) != 0);
        return new Curve25519FieldElement(iArr);
    }

    @Override
    public final boolean supportsCoordinateSystem(int i) {
        return i == 4;
    }
}
