package unnamed;

// Its StateOperator part (apply) is in StateCopier_LibraryParts.java.
public final class StateCopier {
    public int mode;

    public StateCopier(int mode) {
        this.mode = mode;
    }

    /**
     * Leaves mode at 0.
     */
    public StateCopier() {
    }
}
