/*
 * Builds the executors and state holders shared by callers from one Logger2, taking only its
 * flags. The background executor runs with a parallelism derived from the processor count. Both
 * executors reuse an executor exposed by the underlying dispatcher when one exists, otherwise the
 * dispatcher is wrapped in bu0.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorSettings {
    public final Executor backgroundExecutor;
    public final Executor mainExecutor;
    public final JobKey sharedState;
    public final ByteWriter holder;
    public final StateHolder pendingQueue;
    public final byte flags;

    public ExecutorSettings(Logger2 settingsReference) {
        TaskDispatcher taskDispatcher;
        l41 executorDispatcher;
        Executor executor;

        // Background executor
        xo0 dispatchers = cu0.a;
        int availableThreads = Runtime.getRuntime().availableProcessors();
        // One core is kept free, capped at 4 and never below 1: 8 cores give 4, 3 give 2, 1 gives
        // max(1, 0) = 1.
        int parallelism = Math.max(1, Math.min(availableThreads - 1, 4));
        taskDispatcher = flar2.appdashboard.R(parallelism);

        Executor bgExecutor = null;
        if (taskDispatcher instanceof l41) {
            executorDispatcher = (l41) taskDispatcher;
        } else {
            executorDispatcher = null;
        }
        // Only an l41 can supply its own executor through S(); a null from S() also falls back to
        // bu0.
        if (executorDispatcher != null && (executor = executorDispatcher.S()) != null) {
            bgExecutor = executor;
        } else {
            bgExecutor = new bu0(taskDispatcher);
        }
        this.backgroundExecutor = bgExecutor;

        // Main executor
        Executor mainExec = dispatchers.S();
        if (mainExec == null) {
            mainExec = new bu0(dispatchers);
        }
        this.mainExecutor = mainExec;

        this.holder = new ByteWriter((byte) 8);
        this.pendingQueue = new StateHolder((byte) 13);
        this.flags = settingsReference.flags;
        this.sharedState = new JobKey((byte) 26);
    }
}
