/*
 * Ties a task queue to a lifecycle by registering an observer on the tracker. dispose() later
 * unregisters the observer, pauses the queue and drains it.
 */
package unnamed;

public final class LifecycleBinding {
    public final LifecycleTracker owner;
    public final TaskQueue binding;
    public final LifecycleObserver2 observer;

    public LifecycleBinding(LifecycleTracker lifecycle, TaskQueue binding, CancelFuture taskBridge) {
        // getClass() here only throws NullPointerException early on a null lifecycle.
        lifecycle.getClass();
        this.owner = lifecycle;
        this.binding = binding;
        this.observer = new LifecycleObserver2(this, taskBridge, (byte) 2);
        // An already destroyed lifecycle is never observed: the task bridge is cancelled and the
        // binding disposed at once.
        if (lifecycle.state == LifecycleState.DESTROYED) {
            taskBridge.cancel(null);
            dispose();
            return;
        }
        lifecycle.addObserver(this.observer);
    }

    public final void dispose() {
        owner.removeObserver(observer);
        TaskQueue binding = this.binding;
        binding.paused = true;
        binding.drain();
    }
}
