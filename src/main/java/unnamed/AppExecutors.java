/*
 * Holds one cached thread pool shared by all three static names; it creates threads on demand and
 * reuses idle ones.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shell runner's executor: shell jobs that are submitted rather than run in place go here.
 * EXECUTOR, executor and ioExecutor name the same cached pool.
 */
public final class AppExecutors {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    public static final ExecutorService executor = EXECUTOR;
    public static final ExecutorService ioExecutor = EXECUTOR;

    /**
     * Private, so the holder is never instantiated.
     */
    private AppExecutors() {
    }
}
