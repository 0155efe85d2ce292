/*
 * A cached pool starts threads as needed and reuses idle ones, so jobs that block on shell output
 * do not hold up one another.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The executor that shell jobs run their reads and waits on. */
public final class ShellExecutors {
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /** The same executor. */
    public static final ExecutorService executor = EXECUTOR;

    private ShellExecutors() {
    }
}
