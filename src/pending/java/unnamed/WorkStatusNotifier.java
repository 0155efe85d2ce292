/*
 * Receives execution-finished callbacks and hands each one, with its generational id, to an
 * executor as an AppTaskRunnable built from the database, schedulers and ExecutorSettings set at
 * construction; these final fields are shared by every callback.
 */
package unnamed;

import androidx.work.impl.ExecutionListener;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;

import java.util.List;
import java.util.concurrent.Executor;

public final class WorkStatusNotifier implements ExecutionListener {
    public final Executor executor;
    public final WorkDatabase database;
    /**
     * Raw List, passed on as is to each runnable.
     */
    public final List schedulers;
    public final ExecutorSettings processor;

    public WorkStatusNotifier(Executor executor, WorkDatabase database, List schedulers, ExecutorSettings processor) {
        this.executor = executor;
        this.database = database;
        this.schedulers = schedulers;
        this.processor = processor;
    }

    /**
     * needsReschedule is ignored. Follow-up work always runs on the executor, never on the calling
     * thread.
     */
    @Override
    public final void onExecuted(WorkGenerationalId val, boolean needsReschedule) {
        // A fresh runnable is built per callback, so calls never share per-call state.
        this.executor.execute(new AppTaskRunnable(this.database, val, this.schedulers, this.processor, (byte) 11));
    }
}
