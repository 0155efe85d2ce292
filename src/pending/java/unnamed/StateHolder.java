package unnamed;

/**
 * Holds a single StateEntry, set at construction and never replaced.
 */
public final class StateHolder {
    public final StateEntry state;

    public StateHolder(StateEntry state) {
        super();
        this.state = state;
    }
}
