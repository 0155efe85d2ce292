/*
 * A ThreadPoolExecutor that wraps every task passed to execute in a LoggingRunnable and can be
 * used in try-with-resources. close() shuts the pool down and blocks until all tasks finish, but
 * leaves the common ForkJoinPool alone. An interrupt while waiting triggers shutdownNow once, and
 * the thread's interrupt flag is set again before close returns.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ClosableThreadPool
        extends ThreadPoolExecutor
        implements AutoCloseable {
    public ClosableThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue);
    }

    @Override
    public final void execute(Runnable runnable) {
        super.execute(new LoggingRunnable(runnable, (byte) 0));
    }

    @Override
    public final void close() {
        if ((java.util.concurrent.ExecutorService) this != ForkJoinPool.commonPool()) {
            boolean terminated = isTerminated();
            if (!terminated) {
                shutdown();
                // On the first interrupt force a shutdown, keep waiting, and restore the interrupt flag afterwards
                boolean interrupted = false;
                while (!terminated) {
                    try {
                        // The one-day timeout only bounds each single wait: the loop repeats until
                        // termination, so close can block for as long as a task keeps running.
                        terminated = awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!interrupted) {
                            shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
