/*
 * A connect plan that always fails with the exception given at construction. Both connect steps
 * return the same failure result and the plan is never ready. retry, cancel and handleSuccess
 * throw IllegalStateException, so callers must treat the result as final.
 */
package unnamed;

public final class FailingCall implements ConnectPlan {
    public final ConnectResult failure;

    public FailingCall(Throwable exception) {
        this.failure = new ConnectResult(this, exception, 2);
    }

    @Override
    public final ConnectPlan retry() {
        throw new IllegalStateException("unexpected retry");
    }

    @Override
    public final ConnectResult connectTcp() {
        return this.failure;
    }

    @Override
    public final void cancel() {
        throw new IllegalStateException("unexpected cancel");
    }

    @Override
    public final RouteConnection handleSuccess() {
        throw new IllegalStateException("unexpected call");
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final ConnectResult connectTlsEtc() {
        return this.failure;
    }
}
