/*
 * A Kotlin Continuation that does no coroutine work of its own and is used through two shared
 * instances. completedState rejects getContext and resumeWith with IllegalStateException and gives
 * the same message from toString. resumedState returns the empty coroutine context and ignores any
 * result it is resumed with.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

// State 0 stands for a finished continuation that must not be used again.
public final class ContinuationState implements Continuation {
    public static final ContinuationState completedState = new ContinuationState((byte) 0);
    public static final ContinuationState resumedState = new ContinuationState((byte) 1);

    /**
     * Any value other than 0 acts like resumedState in every method.
     */
    public final byte state;

    public ContinuationState(byte state) {
        this.state = state;
    }

    private final void discard(Object result) {
    }

    @Override
    public final CoroutineContext getContext() {
        switch (state) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return EmptyCoroutineContext.INSTANCE;
        }
    }

    @Override
    public final void resumeWith(Object result) {
        // Non-zero states fall through the switch, so the result is dropped without effect.
        switch (state) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
        }
    }

    @Override
    public String toString() {
        switch (state) {
            case 0:
                return "This continuation is already complete";
            default:
                return super.toString();
        }
    }
}
