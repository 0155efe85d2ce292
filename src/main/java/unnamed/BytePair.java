package unnamed;

/**
 * Immutable container for a pair of byte arrays.
 */
public final class BytePair {

    public final byte[] first;
    public final byte[] second;

    /**
     * The arrays are stored as given, not copied, so callers share them.
     */
    public BytePair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
