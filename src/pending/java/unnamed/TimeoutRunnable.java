/*
 * A task bound to a TaskScope that, when run, cancels the scope's coroutine with a
 * DeferredCancellationException whose message carries the timeout in milliseconds. nameString
 * appends the same value.
 */
package unnamed;

public final class TimeoutRunnable extends ScopedTask implements Runnable {
    public final long timeMillis;

    public TimeoutRunnable(long j, TaskScope taskScope) {
        super(taskScope, taskScope.context);
        this.timeMillis = j;
    }

    @Override
    public final String nameString() {
        return super.nameString() + "(timeMillis=" + this.timeMillis + ')';
    }

    @Override
    public final void run() {
        // resolveDelay is applied to the scope context before the cancellation is raised.
        NavigationHelper.resolveDelay(this.scopeContext);
        StringBuilder sb = new StringBuilder("Timed out waiting for ");
        sb.append(this.timeMillis);
        sb.append("");
        cancelCoroutine(new DeferredCancellationException(sb.toString(), this));
    }
}
