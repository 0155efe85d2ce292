/*
 * Writes a sequence of m0 elements kept in the inherited array a. l emits tag 48, passes the sum
 * of each element's r(true) to stream.L, then hands on each element, and r wraps that sum through
 * ah4.E. The sum is computed at most once per instance and kept in hashCache, which both
 * encodedLength and l fill. Elements changed after the first size or write call are not reflected
 * in the cached sum.
 */
package unnamed;

public final class EncodableSequence extends r1 {
    // summed encoded length of the elements, negative until computed
    public int hashCache = -1;

    public EncodableSequence() {
    }

    public EncodableSequence(m0 element) {
        super(element);
    }

    public EncodableSequence(n0 vector) {
        super(vector);
    }

    public EncodableSequence(m0[] elements) {
        super(elements);
    }

    public EncodableSequence(m0[] elements, int flags) {
        super(elements, flags);
    }

    @Override
    public final g0 C() {
        return new sj0(br.A(w()));
    }

    @Override
    public final di0 D() {
        return new di0(this, (byte)1);
    }

    @Override
    public final g1 E() {
        return new ki0(er.x(x()));
    }

    @Override
    public final u1 F() {
        return new xj0(this.a);
    }

    public final int encodedLength() {
        // An empty sequence caches 0, which is not negative, so it is not summed again.
        if(this.hashCache < 0) {
            int bytesLength = 0;
            int idx = 0;
            for(int limit = this.a.length; idx < limit; ++idx) {
                bytesLength += this.a[idx].c().v().r(true);
            }
            this.hashCache = bytesLength;
        }

        return this.hashCache;
    }

    @Override
    public final void l(ah4 stream, boolean withTag) {
        // 48 is the constructed SEQUENCE tag
        stream.Q(48, withTag);
        vj0 subStream = stream.B();
        int count = this.a.length;
        int cached = this.hashCache;
        // Up to 16 elements are converted once into a temporary array and reused for the sum and
        // the output. The sum is stored so that later r or encodedLength calls skip the loop.
        if(cached < 0 && count <= 16) {
            // small sequences: convert each element once and reuse it for length and output
            n1[] primitives = new n1[count];
            int total = 0;

            for(int idx = 0; idx < count; ++idx) {
                n1 primitive = this.a[idx].c().v();
                primitives[idx] = primitive;
                total += primitive.r(true);
            }

            this.hashCache = total;
            stream.L(total);

            for(int idx = 0; idx < count; ++idx) {
                flar2.appdashboard.R(primitives[idx]);
            }
        } else {
            // Larger sequences, or ones with a sum already cached, get the length from
            // encodedLength and convert each element again while writing.
            stream.L(this.encodedLength());

            for(int idx = 0; idx < count; ++idx) {
                flar2.appdashboard.R(this.a[idx].c());
            }
        }

    }

    @Override
    public final int r(boolean withTag) {
        return ah4.E(this.encodedLength(), withTag);
    }

    @Override
    public final n1 v() {
        return this;
    }
}
