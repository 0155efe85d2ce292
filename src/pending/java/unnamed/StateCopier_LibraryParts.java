/*
 * Returns a state whose mode matches this copier's mode. It reuses the incoming object when it can
 * and otherwise allocates a fresh MutableState.
 */
package unnamed;

/**
 * Library state-copy step (StateOperator.apply over State/MutableState, none of which are in the sources) moved unchanged out of StateCopier. ExploreFragment only builds new StateCopier(2) and hands it to its joined adapter. Stays out of the build.
 */
final class StateCopier_LibraryParts {

    /**
     * Reuses the incoming state only when it is a MutableState with the same mode, clearing its
     * flag. Otherwise it returns a new state in this mode, carrying over the four fields when the
     * input was mutable.
     */
    @Override
    public State apply(State state) {
        MutableState target = state instanceof MutableState ? (MutableState) state : null;
        // For example, a copier in mode 2 given a mutable input in mode 1 returns a new state in
        // mode 2 with first to fourth copied over. A non-mutable input gives a new state whose
        // four fields are left at their defaults.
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
        // Reusing the input changes the caller's object in place. Its flag is zeroed, just as a
        // fresh state's is.
        target.flag = 0;
        return target;
    }
}
