/*
 * Defines a binary-field elliptic curve of field size 283, reported as Koblitz, with coefficients
 * a = 0 and b = 1, cofactor 4 and an order taken from a fixed hex constant. Points, the point at
 * infinity and field elements are all created as F2mPoint and Sect283FieldElement tied to this
 * curve. Only the coordinate system set in the constructor is accepted.
 */
package unnamed;

import java.math.BigInteger;

public final class Sect283Curve extends BinaryCurve {
    /**
     * A single z coordinate equal to CurveConstants.ONE, shared by every instance.
     */
    public static final ByteBits[] AFFINE_ZS = {new Sect283FieldElement(CurveConstants.ONE)};

    public final F2mPoint infinity;

    public Sect283Curve() {
        super(283, 5, 7, 12);
        this.infinity = new F2mPoint(this, null, null, (byte) 13);
        this.coefficientA = new Sect283FieldElement(BigInteger.valueOf(0));
        this.coefficientB = new Sect283FieldElement(BigInteger.valueOf(1));
        // Signum 1 makes BigInteger read the decoded bytes as a positive magnitude.
        this.order = new BigInteger(1, HexCodec.decode("01FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFE9AE2ED07577265DFF7F94451E061E163C61"));
        this.cofactor = BigInteger.valueOf(4);
        this.coordinateSystem = 6;
    }

    @Override
    public final CurveParams cloneCurve() {
        // Returns a fresh instance, not this one, so the clone gets its own point at infinity.
        return new Sect283Curve();
    }

    @Override
    public final int getFieldSize() {
        return 283;
    }

    @Override
    public final CurvePoint getInfinity() {
        return this.infinity;
    }

    @Override
    public final ByteBits fromBigInteger(BigInteger bigInteger) {
        return new Sect283FieldElement(bigInteger);
    }

    @Override
    public final boolean isKoblitz() {
        return true;
    }

    @Override
    public final CurvePoint createRawPoint(ByteBits x, ByteBits y) {
        return new F2mPoint(this, x, y, (byte) 13);
    }

    @Override
    public final CurvePoint createRawPointWithZs(ByteBits x, ByteBits y, ByteBits[] zs) {
        return new F2mPoint(this, x, y, zs, (byte) 13);
    }

    @Override
    public final ColorUtils packPoints(CurvePoint[] points, int count) {
        // Each point takes 10 longs: x in words 0-4 and y in words 5-9 of its slot. For count 3
        // the table has 30 longs, and the second point's x starts at 10 and its y at 15.
        long[] table = new long[(count * 10)];
        int offset = 0;
        for (int i = 0; i < count; i++) {
            CurvePoint point = points[i];
            ProviderUtil.copyWords(offset, ((Sect283FieldElement) point.x).value, table);
            ProviderUtil.copyWords(offset + 5, ((Sect283FieldElement) point.y).value, table);
            offset += 10;
        }
        return new PointLookupTable(this, count, table, (byte) 27);
    }

    @Override
    public final boolean isValidCoordinateSystem(int i) {
        // Matches the coordinateSystem value assigned in the constructor.
        return i == 6;
    }

    @Override
    public final KeyCodec createMultiplier() {
        return new PointMultiplier((byte) 2);
    }
}
