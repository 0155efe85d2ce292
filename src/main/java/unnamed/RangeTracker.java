/*
 * Plain mutable record with no logic; callers read and write the three fields directly, and
 * nothing here guards concurrent access.
 */
package unnamed;

/**
 * The display levels last shown for one uid in the task manager list (AppListAdapter4):
 * minIndex is the CPU level, maxIndex the memory level, lastTimestamp the uptime of their last
 * change. A new tracker holds levels 0 and time 0, so the first reading shows at once.
 */
public final class RangeTracker {
    public int minIndex;
    public int maxIndex;
    public long lastTimestamp;
}
