/*
 * Holds a zero flags constant; class initialization also calls Logger3.init once.
 */
package unnamed;

public abstract class StorageNotLowConstants {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        Logger3.init("StorageNotLowTracker");
    }
}
