/*
 * Holds an e1 and a g1, read from elements 0 and 1 of an r1 or built from a key ID and a given e1;
 * c() wraps both, in that order, in a new ni0.
 */
package unnamed;

public final class SignedKeyInfo extends a1 {
    public final e1 algorithm;
    public final g1 subjectKey;

    public SignedKeyInfo(r1 sequence) {
        algorithm = e1.A(sequence.A(0));
        subjectKey = g1.w(sequence.A(1));
    }

    public SignedKeyInfo(final byte[] keyID, final e1 digestAlgorithm) {
        this.algorithm = digestAlgorithm;
        subjectKey = new ki0(g83.i(keyID));
    }

    @Override
    public final n1 c() {
        return new ni0(algorithm, subjectKey);
    }
}
