/*
 * Wraps a java.util.concurrent Executor as a dispatcher that also supports delays. dispatch runs
 * each runnable on the executor. Timed work uses the executor's own scheduling only when it is a
 * ScheduledExecutorService, and goes to DefaultDelay otherwise. On any RejectedExecutionException,
 * the job stored in the context under CancelFutureKey.KEY is cancelled with a
 * CancellationException whose cause is the rejection. The work is then handed to a default
 * fallback rather than dropped.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher extends l41 implements Delay {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        if(executor instanceof ScheduledThreadPoolExecutor) {
            // The cached reflective setter may be null. When it is present it is called with true,
            // and any throwable from that call is ignored, so construction never fails on it.
            Method method = ReflectCache.policySetter;
            if(method != null) {
                try {
                    method.invoke(((ScheduledThreadPoolExecutor)executor), true);
                }
                catch(Throwable ignored) {
                }
            }
        }
    }

    @Override
    public final void close() {
        Executor executor = this.executor;
        // Only an ExecutorService can be shut down; a plain Executor is left as it is. shutdown
        // lets tasks already queued finish.
        if(executor instanceof ExecutorService) {
            ((ExecutorService)executor).shutdown();
        }
    }

    @Override
    public final void dispatch(FlowOperator context, Runnable runnable) {
        try {
            this.executor.execute(runnable);
        }
        catch(RejectedExecutionException rejected) {
            CancellationException cancellation = new CancellationException("The task was rejected");
            cancellation.initCause(rejected);
            // With no job in the context nothing is cancelled, but the runnable still runs on
            // DefaultDispatcher.
            CancelFuture job = (CancelFuture)context.get(CancelFutureKey.KEY);
            if(job != null) {
                job.cancel(cancellation);
            }
            Object defaultScheduler = Logger2.Default;
            DefaultDispatcher.INSTANCE.dispatch(context, runnable);
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Two wrappers are equal only when they hold the very same executor object, which matches
        // the identity-based hashCode.
        return other instanceof ExecutorDispatcher && ((ExecutorDispatcher)other).executor == this.executor;
    }

    @Override
    public final Executor getExecutor() {
        return this.executor;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.executor);
    }

    @Override
    public final DisposableHandle invokeOnTimeout(long timeMillis, TimeoutRunnable block, FlowOperator context) {
        Executor executor = this.executor;
        ScheduledExecutorService service = executor instanceof ScheduledExecutorService ? ((ScheduledExecutorService)executor) : null;
        ScheduledFuture future = null;
        if(service != null) {
            try {
                future = service.schedule(block, timeMillis, TimeUnit.MILLISECONDS);
            }
            catch(RejectedExecutionException rejected) {
                CancellationException cancellation = new CancellationException("The task was rejected");
                cancellation.initCause(rejected);
                CancelFuture job = (CancelFuture)context.get(CancelFutureKey.KEY);
                if(job != null) {
                    job.cancel(cancellation);
                }
            }
        }
        // future is still null both for executors that cannot schedule and after a rejection; in
        // either case DefaultDelay takes the timeout.
        if(future != null) {
            return new FutureDisposable(future);
        }
        return DefaultDelay.INSTANCE.invokeOnTimeout(timeMillis, block, context);
    }

    @Override
    public final void scheduleResumeAfterDelay(long timeMillis, CancellableContinuation continuation) {
        Executor executor = this.executor;
        ScheduledExecutorService service = executor instanceof ScheduledExecutorService ? ((ScheduledExecutorService)executor) : null;
        ScheduledFuture future = null;
        if(service != null) {
            ResumeTask task = new ResumeTask(this, continuation, (byte)16);
            FlowOperator context = continuation.x;
            try {
                future = service.schedule(task, timeMillis, TimeUnit.MILLISECONDS);
            }
            catch(RejectedExecutionException rejected) {
                CancellationException cancellation = new CancellationException("The task was rejected");
                cancellation.initCause(rejected);
                CancelFuture job = (CancelFuture)context.get(CancelFutureKey.KEY);
                if(job != null) {
                    job.cancel(cancellation);
                }
            }
        }
        // Same fallback as invokeOnTimeout: when no scheduled future exists, the resume goes to
        // DefaultDelay.
        if(future == null) {
            DefaultDelay.INSTANCE.scheduleResumeAfterDelay(timeMillis, continuation);
            return;
        }
        continuation.y(new DisposeOnCancel(future, (byte)0));
    }

    @Override
    public final String toString() {
        return this.executor.toString();
    }
}
