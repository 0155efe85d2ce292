/*
 * Holds an xa pair and g1 data, read from sequence elements 0 and 1 or built from raw bytes; c()
 * recombines both into an ni0.
 */
package unnamed;

public final class KeyInfoHolder extends a1 {
    public final xa pair;
    public final g1 data;

    public KeyInfoHolder(r1 seq) {
        pair = xa.j(seq.A(0));
        data = g1.w(seq.A(1));
    }

    public KeyInfoHolder(xa pair, byte[] data) {
        this.pair = pair;
        this.data = new ki0(g83.i(data));
    }

    @Override
    public n1 c() {
        return new ni0(pair, data);
    }
}
