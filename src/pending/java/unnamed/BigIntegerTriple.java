/*
 * Holds three big integers as crypto parameters, with equality over all three values and a
 * matching hash.
 */
package unnamed;

import java.math.BigInteger;

public final class BigIntegerTriple implements CryptoParameters {
    public final BigInteger primeP;
    public final BigInteger primeQ;
    public final BigInteger generator;

    public BigIntegerTriple(BigInteger bigInteger, BigInteger bigInteger2, BigInteger bigInteger3) {
        this.primeP = bigInteger;
        this.primeQ = bigInteger2;
        this.generator = bigInteger3;
    }

    /**
     * The int argument is ignored; fields end up as in the three-argument constructor.
     */
    public BigIntegerTriple(BigInteger bigInteger, BigInteger bigInteger2, BigInteger bigInteger3, int n) {
        this.generator = bigInteger3;
        this.primeP = bigInteger;
        this.primeQ = bigInteger2;
    }

    /**
     * True only for another BigIntegerTriple whose three fields each match by BigInteger.equals.
     */
    public final boolean equals(Object object) {
        boolean bl = false;
        if (!(object instanceof BigIntegerTriple)) {
            return false;
        }
        object = (BigIntegerTriple)object;
        boolean bl2 = bl;
        if (((BigIntegerTriple)object).primeP.equals(this.primeP)) {
            bl2 = bl;
            if (((BigIntegerTriple)object).primeQ.equals(this.primeQ)) {
                bl2 = bl;
                if (((BigIntegerTriple)object).generator.equals(this.generator)) {
                    bl2 = true;
                }
            }
        }
        return bl2;
    }

    public final int hashCode() {
        // XOR of the three hashes, so equal triples hash alike; swapping primeP and primeQ yields
        // the same hash.
        return this.primeP.hashCode() ^ this.primeQ.hashCode() ^ this.generator.hashCode();
    }
}
