/*
 * Shuts down the executor in a finally block on both callback paths, so the pool stops accepting
 * tasks even when the delegate throws, and the delegate's exception still propagates after the
 * shutdown.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

// Forwards results to the wrapped callback and shuts the executor down afterwards
public final class ExecutorShutdownCallback extends ViewModelUtils {

    public final ViewModelUtils delegate;
    public final ThreadPoolExecutor executor;

    public ExecutorShutdownCallback(ViewModelUtils delegate, ThreadPoolExecutor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final void onFailure(Throwable th) {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        try {
            this.delegate.onFailure(th);
        } finally {
            // ThreadPoolExecutor.shutdown lets queued tasks finish but rejects new submissions, so
            // work submitted to this executor after a callback fails.
            threadPoolExecutor.shutdown();
        }
    }

    @Override
    public final void onSuccess(EventBus2 mountResult) {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        try {
            this.delegate.onSuccess(mountResult);
        } finally {
            threadPoolExecutor.shutdown();
        }
    }

}
