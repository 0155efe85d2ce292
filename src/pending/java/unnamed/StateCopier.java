package unnamed;

public final class StateCopier implements StateOperator {
    public int mode;

    public StateCopier(int mode) {
        this.mode = mode;
    }

    /**
     * Reuses the incoming state only when it is a MutableState with the same mode, clearing its
     * flag. Otherwise it returns a new state in this mode, carrying over the four fields when the
     * input was mutable.
     */
    @Override
    public State apply(State state) {
        MutableState target = state instanceof MutableState ? (MutableState) state : null;
        if (target == null || target.mode != this.mode) {
            MutableState fresh = new MutableState();
            fresh.flag = 0;
            fresh.mode = this.mode;
            if (target != null) {
                fresh.first = target.first;
                fresh.second = target.second;
                fresh.third = target.third;
                fresh.fourth = target.fourth;
            }
            return fresh;
        }
        target.flag = 0;
        return target;
    }

    /**
     * Leaves mode at 0.
     */
    public StateCopier() {
    }
}
