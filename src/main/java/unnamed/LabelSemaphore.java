/*
 * Caps concurrent label loads at four: each load takes a permit from the shared semaphore and
 * calls release once it is done.
 */
package unnamed;

import java.util.concurrent.Semaphore;

/**
 * Limits how many app labels are loaded from the package manager at once while the app list is
 * built in parallel (BackgroundTask5 kind 4); each load takes a permit and gives it back.
 */
public final class LabelSemaphore {
    /** Four loads at a time. */
    public static final Semaphore semaphore = new Semaphore(4);

    private LabelSemaphore() {
    }

    public static void release() {
        semaphore.release();
    }
}
