/*
 * Holds two big integers and converts them to and from an ASN.1 sequence of two integers.
 * fromSequence reads both elements in order when the sequence has exactly two of them. It passes
 * any other size to KeyFactory2.throwIllegalArgumentInt together with that size. toAsn1Object
 * builds the sequence back from first and second.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;

public final class BigIntegerPair extends a1 {

    public BigInteger first, second;

    public BigIntegerPair(BigInteger first, BigInteger second) {
        this.first = first;
        this.second = second;
    }

    public BigIntegerPair() {

    }

    public static BigIntegerPair fromSequence(Asn1Object obj) {
        // A null input gives null, not an exception.
        if (obj != null) {
            final Asn1Stream arr = Asn1Stream.of(obj);
            final BigIntegerPair tuple = new BigIntegerPair();

            if (arr.size() == 2) {
                final Enumeration e = arr.getObjects();
                tuple.first = Asn1Integer.from(e.nextElement()).toBigInteger();
                tuple.second = Asn1Integer.from(e.nextElement()).toBigInteger();
                return tuple;
            } else {
                // For example, a three-element sequence reports 3 after "Bad sequence size: ".
                KeyFactory2.throwIllegalArgumentInt(arr.size(), "Bad sequence size: ");
            }
        }
        return null;
    }

    @Override
    public Asn1Object toAsn1Object() {
        CompositeSequence sequence = new CompositeSequence(new Asn1Integer(first), new Asn1Integer(second), 0);
        sequence.cachedLength = -1;
        return sequence;
    }
}
