/*
 * Sets up a fixed curve over a 283-bit binary field for the CurveBase point machinery. The
 * constructor fills in the coefficients (a = 1), the group order and cofactor 2 from constant
 * values, and all points use coordinate system 6, the only one it accepts. The factory methods
 * bind each new Curve283Point or Curve283LookupTable to this curve instance. Lookup tables store
 * each coordinate as five longs taken from its Field283Element.
 */
package unnamed;

import java.math.BigInteger;

public final class Sect283K1Curve extends BinaryFieldCurve
{
    public static final FieldElement[] SECT283K1_AFFINE_ZS = new FieldElement[]{ new Field283Element(CurveConstants.ONE) };

    public final Curve283Point infinity;

    public Sect283K1Curve()
    {
        super(283, 5, 7, 12);

        // The point at infinity has null x and y. getInfinity returns this same instance each
        // time, while cloneCurve builds a new curve with its own.
        this.infinity = new Curve283Point(this, null, null, (byte) 14);
        this.coefficientA = new Field283Element(BigInteger.valueOf(1L));
        this.coefficientB = new Field283Element(new BigInteger(1, HexCodec.decode("027B680AC8B8596DA5A4AF8A19A0303FCA97FD7645309FA2A581485AF6263E313B79A2F5")));
        this.order = new BigInteger(1, HexCodec.decode("03FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEF90399660FC938A90165B042A7CEFADB307"));
        this.cofactor = BigInteger.valueOf(2L);
        this.coordinateSystem = 6;
    }

    @Override
    public final CurveBase cloneCurve()
    {
        return new Sect283K1Curve();
    }

    @Override
    public final CurvePoint getInfinity()
    {
        return infinity;
    }

    @Override
    public final int getFieldSize()
    {
        return 283;
    }

    @Override
    public final boolean supportsCoordinateSystem(int coordinateSystem)
    {
        return coordinateSystem == 6;
    }

    @Override
    public final boolean isTrinomial()
    {
        return false;
    }

    @Override
    public final FieldElement fromBigInteger(BigInteger x)
    {
        // Wraps x as a Field283Element of this curve's field.
        return new Field283Element(x);
    }

    @Override
    public final PointLookupTable createLookupTable(CurvePoint[] points, int len)
    {
        // 5 words for x followed by 5 words for y per point
        long[] table = new long[len * 10];
        for (int k = 0, n = 0; n < len; ++n)
        {
            CurvePoint p = points[n];
            WordArrays.copyInto(k, ((Field283Element)p.x).words, table);
            WordArrays.copyInto((k +  5), ((Field283Element)p.y).words, table);
            // Each point takes 10 longs, so with len 3 the table holds 30 longs: point 1's x sits
            // at 10–14 and its y at 15–19. Only the first len entries of points are read.
            k += (5 << 1);
        }
        return new Curve283LookupTable(this, len, table, (byte) 28);
    }

    @Override
    public final CurvePoint createPoint(FieldElement X, FieldElement Y)
    {
        return new Curve283Point(this, X, Y, (byte) 14);
    }

    @Override
    public final CurvePoint createPointWithZs(FieldElement X, FieldElement Y, FieldElement[] zs)
    {
        // Like createPoint, but the point also carries the z coordinates in zs.
        return new Curve283Point(this, X, Y, zs, (byte) 14);
    }
}
