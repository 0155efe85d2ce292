/*
 * Holds three BigInteger values with an optional KeyExtension and gives the triple value equality.
 * The constructor arguments q, gen and rs are stored as first, second and third.
 */
package unnamed;

import java.math.BigInteger;

public final class BigIntTriple
        implements s80
{
    public final BigInteger third;
    public final BigInteger first;
    public final BigInteger second;
    /**
     * Left null by the three-argument constructor, and ignored by equals and hashCode.
     */
    public KeyExtension info;

    public BigIntTriple(BigInteger q, BigInteger gen, BigInteger rs, KeyExtension keyInfo)
    {
        this.third = rs;
        this.first = q;
        this.second = gen;
        this.info = keyInfo;
    }

    public BigIntTriple(BigInteger q, BigInteger gen, BigInteger rs)
    {
        this.third = rs;
        this.first = q;
        this.second = gen;
    }

    public final boolean equals(Object obj)
    {
        if (!(obj instanceof BigIntTriple))
        {
            return false;
        }
        final BigIntTriple TheOther = (BigIntTriple)obj;

        return
                (TheOther.first.equals(this.first)) &&
                        (TheOther.second.equals(this.second)) &&
                        (TheOther.third.equals(this.third));
    }

    public final int hashCode()
    {
        // XOR of the three hashes agrees with equals, because equal triples have equal parts.
        // Triples whose values are swapped between fields get the same hash.
        return first.hashCode() ^ second.hashCode() ^ third.hashCode();
    }
}
