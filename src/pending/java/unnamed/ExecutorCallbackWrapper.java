/*
 * Wraps one listener so task results are handed to it on a given executor, filtered by kind. Kind
 * 0 (completion) dispatches every result, kind 1 (failure) only unsuccessful ones, and kind 2
 * (success) only successful ones. Each dispatch briefly takes the wrapper's own lock, then posts a
 * ResumeTask holding this wrapper, the task and a kind-specific code: 26, 27 or 28. Results the
 * filter rejects are dropped without any call.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorCallbackWrapper implements TaskCallback {
    public final byte kind;
    public final Object lock;
    public final Executor executor;
    /**
     * Typed as Object because it holds whichever of the three listener types the constructor
     * received.
     */
    public final Object listener;

    public ExecutorCallbackWrapper(Executor executor, CompletionListener listener) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public ExecutorCallbackWrapper(Executor executor, FailureListener listener) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public ExecutorCallbackWrapper(Executor executor, SuccessListener listener) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onResult(TaskResult task) {
        switch (this.kind) {
            case 0:
                // acquire and release the lock before dispatching
                synchronized (this.lock) {
                }
                this.executor.execute(new ResumeTask(this, task, false, (byte) 26));
                return;
            case 1:
                if (!task.isSuccessful()) {
                    // Same lock acquire and release as the completion case, done only once the
                    // failure filter has passed.
                    synchronized (this.lock) {
                    }
                    this.executor.execute(new ResumeTask(this, task, false, (byte) 27));
                }
                return;
            default:
                if (task.isSuccessful()) {
                    synchronized (this.lock) {
                    }
                    this.executor.execute(new ResumeTask(this, task, false, (byte) 28));
                }
                return;
        }
    }
}
