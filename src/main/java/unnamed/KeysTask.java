/*
 * failed creates a task that is already complete. Listeners added afterwards run only when
 * notifyListeners is called, which the caller must do after adding them.
 */
package unnamed;

import java.util.concurrent.Executor;

/**
 * The pending result of a KeysClient request. Listeners are queued in listeners and told the
 * outcome by notifyListeners once the task is complete, each on its own executor.
 */
public final class KeysTask {
    public final Object listeners = new ListenerQueue();
    public boolean complete;
    public Object result;
    public Exception exception;

    public static KeysTask failed(Exception exception) {
        KeysTask task = new KeysTask();
        task.exception = exception;
        task.complete = true;
        return task;
    }

    public KeysTask addOnSuccessListener(Executor executor, EntitlementSuccessListener listener) {
        ((ListenerQueue) listeners).add(task -> {
            // Success listeners are skipped when the task holds an exception, so for a failed task
            // they never run.
            if (task.exception == null) {
                executor.execute(() -> listener.onSuccess(task.result));
            }
        });
        return this;
    }

    public void notifyListeners() {
        // An incomplete task delivers nothing.
        if (complete) {
            ((ListenerQueue) listeners).deliver(this);
        }
    }
}
