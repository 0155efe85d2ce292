/*
 * An entry of a ListenerQueue. When the queue delivers a KeysTask, the entry schedules the failure
 * listener on its own executor and passes it the task's exception.
 */
package unnamed;

import java.util.concurrent.Executor;

/** Tells a failure listener, on its executor, that a KeysTask failed. */
public final class FailureListenerEntry implements ListenerQueue.Entry {
    public final Executor executor;
    public final EntitlementFailureListener listener;

    public FailureListenerEntry(Executor executor, EntitlementFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void deliver(KeysTask task) {
        Exception exception = task.exception;
        // A task with no exception is not a failure, so nothing is scheduled.
        if (exception != null) {
            executor.execute(() -> listener.onFailure(exception));
        }
    }
}
