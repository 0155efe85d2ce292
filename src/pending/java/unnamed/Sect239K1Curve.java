/*
 * Describes the Koblitz binary curve sect239k1 over a field of degree 239 for the generic
 * AbstractCurve code. The constructor sets a = 0, b = 1, the group order and cofactor 4. The
 * overrides create this curve's field elements, points and precomputation tables. Every point is
 * built with the same byte tag 12, and coordinate system 6, set in the constructor, is the only
 * one accepted.
 */
package unnamed;

import java.math.BigInteger;

public final class Sect239K1Curve extends AbstractCurve {

    public static final ActionListener[] defaultPoints;

    static {
        defaultPoints = new ActionListener[] { new Sect239FieldElement(BigIntegerConstants.ONE) };
    }

    public final CurvePointImpl infinityPoint;

    public Sect239K1Curve() {
        super(239, 158, 0, 0);

        // One shared point with null coordinates serves as the point at infinity returned by
        // getInfinity.
        this.infinityPoint = new CurvePointImpl(this, null, null, (byte) 12);
        this.coeffA = new Sect239FieldElement(BigInteger.valueOf(0L));
        this.coeffB = new Sect239FieldElement(BigInteger.valueOf(1L));
        this.order = new BigInteger(1, HexUtils.decode("2000000000000000000000000000005A79FEC67CB6E91F1C1DA800E478A5"));
        this.cofactor = BigInteger.valueOf((long) 4);
        this.coordinateSystem = 6;
    }

    @Override
    public final DomainParams createCurve() {
        // Returns a new curve with the same parameters rather than this instance.
        Sect239K1Curve curve = new Sect239K1Curve();
        return curve;
    }

    @Override
    public final KeyCodec createMultiplier() {
        Multiplier multiplier = new Multiplier((byte) 2);
        return multiplier;
    }

    @Override
    public final ColorUtils encodePoints(CurvePoint[] points, int count) {
        // Each point takes 8 longs, 4 for x and 4 for y. For count 3 the table holds 24 longs, and
        // point 2 is at offsets 16 (x) and 20 (y).
        long[] table = new long[count * 8];
        int offset = 0;
        for (int index = 0; index < count; index++) {
            CurvePoint point = points[index];
            AppUtilityHelper.copyLongs(offset, ((Sect239FieldElement) point.x).values, table);
            AppUtilityHelper.copyLongs(offset + 4, ((Sect239FieldElement) point.y).values, table);
            offset += 8;
        }
        PointTable pointTable = new PointTable(this, count, table, (byte) 26);
        return pointTable;
    }

    @Override
    public final CurvePoint createRawPoint(ActionListener x, ActionListener y) {
        CurvePointImpl point = new CurvePointImpl(this, x, y, (byte) 12);
        return point;
    }

    @Override
    public final CurvePoint createRawPointWithInfo(ActionListener x, ActionListener y, ActionListener[] zs) {
        CurvePointImpl point = new CurvePointImpl(this, x, y, zs, (byte) 12);
        return point;
    }

    @Override
    public final ActionListener fromBigInteger(BigInteger value) {
        Sect239FieldElement element = new Sect239FieldElement(value);
        return element;
    }

    @Override
    public final int getFieldSize() {
        return 239;
    }

    @Override
    public final CurvePoint getInfinity() {
        return this.infinityPoint;
    }

    @Override
    public final boolean isKoblitzCurve() {
        return true;
    }

    @Override
    public final boolean supportsCoordinateSystem(int coordinates) {
        // Only the coordinate system set in the constructor is accepted.
        return coordinates == 6;
    }
}
