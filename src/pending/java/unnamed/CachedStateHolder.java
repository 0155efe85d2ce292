/*
 * Holds a continuation's FlowOperator state and a cached Dispatcher. Clearing the cache waits out
 * a claimed resume slot, releases any JobReleaser stored in that slot and marks the cache
 * completed.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class CachedStateHolder extends ContinuationBase {
    public transient Dispatcher cachedState;
    public final FlowOperator state;

    public CachedStateHolder(Dispatcher configuration) {
        // The state defaults to the configuration's own state, or to null when no configuration is
        // given.
        this(configuration, configuration != null ? configuration.getState() : null);
    }

    public CachedStateHolder(Dispatcher configuration, FlowOperator flowOperator) {
        super(configuration);
        this.state = flowOperator;
    }

    @Override
    public FlowOperator getState() {
        FlowOperator state = this.state;
        if (state == null) {
            throw new NullPointerException();
        }

        return state;
    }

    @Override
    public void clearCachedState() {
        Dispatcher cached = this.cachedState;
        // Nothing is released when the cache is empty or holds this object itself, but the
        // completed marker is still set.
        if (cached != null && cached != this) {
            ContextElement element = getState().transform(TypedHelper.KEY);
            if (element == null) {
                throw new NullPointerException();
            }

            TaskDispatcher taskDispatcher = (TaskDispatcher) element;
            QueuedContinuation continuation = (QueuedContinuation) cached;
            Unsafe unsafe;
            long offset;
            // wait until the slot is no longer claimed
            do {
                unsafe = UnsafeAccess.UNSAFE;
                offset = QueuedContinuation.RESUME_FIELD_OFFSET;
            } while (unsafe.getObjectVolatile(continuation, offset) == Markers.CLAIMED);

            // The slot is read again after the wait; only a JobReleaser found there is released,
            // and any other value is left alone.
            Object current = unsafe.getObjectVolatile(continuation, offset);
            JobReleaser releaser;
            if (current instanceof JobReleaser) {
                releaser = (JobReleaser) current;
            } else {
                releaser = null;
            }
            if (releaser != null) {
                releaser.release();
            }
        }

        this.cachedState = ContinuationState.completedState;
    }
}
