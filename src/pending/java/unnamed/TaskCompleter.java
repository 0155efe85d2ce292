/*
 * Completes a TaskResult exactly once with either a result or an exception: the first call marks
 * it complete under the task's lock, any later call returns unchanged, and listeners are
 * dispatched only after the lock is released.
 */
package unnamed;

public final class TaskCompleter {
    public final TaskResult task;

    public final void setException(Exception e) {
        TaskResult mTask = this.task;
        NavigationHelper.checkNotNull("Exception must not be null", e);
        synchronized (mTask.lock) {
            if (mTask.complete) {
                return;
            }
            mTask.complete = true;
            mTask.exception = e;
        }
        ((TaskNotifier) mTask.listeners).dispatch(mTask);
    }

    public final void setResult(Object obj) {
        TaskResult mTask = this.task;
        synchronized (mTask.lock) {
            if (mTask.complete) {
                return;
            }
            mTask.complete = true;
            mTask.result = obj;
        }
        ((TaskNotifier) mTask.listeners).dispatch(mTask);
    }

    public TaskCompleter() {
        this.task = new TaskResult((byte) 9);
    }
}
