/*
 * A job completion node that resumes a suspended continuation with the job's state when
 * onCancelled runs. A FailedState resumes it with a failure built from the state's cause. Any
 * other state is unboxed and passed on as the result.
 */
package unnamed;

public final class ContinuationResumer extends CompletableJobNode {
    public final SuspendedContinuation continuation;

    public ContinuationResumer(SuspendedContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public boolean handlesException() {
        return false;
    }

    @Override
    public void onCancelled(final Throwable t) {
        final Object state = this.getJob().getState();
        if (state instanceof FailedState) {
            this.continuation.resumeWith(PermissionUtils.createFailure(((FailedState)state).cause));
        }
        else {
            this.continuation.resumeWith(ParcelWriter.unboxState(state));
        }
    }
}
