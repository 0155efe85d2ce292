/*
 * The static fields are volatile, so any thread sees the latest main configuration, initializing
 * flag and created shell without locking. Instances carry only flags and timeout.
 */
package unnamed;

/**
 * How the main shell is built: flags (bit 1 non-root, 2 mount master, 8 redirect stderr) and the
 * command timeout in seconds. The main configuration may be set only before the main shell
 * exists.
 */
public final class ShellConfig {
    public static volatile ShellConfig main;
    public static volatile boolean initializing;
    public static volatile Object cachedShell;

    public int flags;
    public long timeout;

    /** The main shell once it has been created, else null. */
    public static Object getCachedShell() {
        return cachedShell;
    }
}
