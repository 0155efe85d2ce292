/*
 * Holds two required values and one optional value, built from a sequence of elements and turned
 * back into a sequence of two or three.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;

public final class IntegerSequence extends a1 {
    public w0 firstValue;
    public w0 optionalValue;
    public w0 secondValue;

    /**
     * Returns the same instance when given one, and null for null. Otherwise the first two
     * elements are converted through w0.w, while a third, if present, is cast directly and so must
     * already be a w0.
     */
    public static IntegerSequence fromObject(Object obj) {
        if (obj instanceof IntegerSequence) {
            return (IntegerSequence) obj;
        }
        if (obj != null) {
            IntegerSequence generator = new IntegerSequence();
            Enumeration objects = Asn1Stream.from(obj).elements();
            generator.firstValue = w0.w(objects.nextElement());
            generator.secondValue = w0.w(objects.nextElement());
            if (objects.hasMoreElements()) {
                generator.optionalValue = (w0) objects.nextElement();
            } else {
                generator.optionalValue = null;
            }
            return generator;
        }
        return null;
    }

    @Override
    public final n1 c() {
        SourceBuilder v = new SourceBuilder(3);
        v.add(this.firstValue);
        v.add(this.secondValue);
        // The optional value is added only when present, which gives two or three elements.
        if (getOptionalValue() != null) {
            v.add(this.optionalValue);
        }
        CompositeSequence sequence = new CompositeSequence(v);
        sequence.encodedLength = -1;
        return sequence;
    }

    public final BigInteger getOptionalValue() {
        return this.optionalValue == null ? null : this.optionalValue.x();
    }
}
