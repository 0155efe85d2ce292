package unnamed;

/**
 * Holds a single state value, set at construction and never replaced.
 */
public final class StateHolder {
    public final Object state;

    public StateHolder(Object state) {
        super();
        this.state = state;
    }
}
