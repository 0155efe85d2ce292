/*
 * Immutable record of one recently used app, with every field set once in the constructor. Nothing
 * here derives type or dateLabel from the times, so keeping them consistent is up to the caller.
 */
package unnamed;

/**
 * A recently used app: the date it was last used (null when only its foreground-service time is
 * known), its package and label, the last-used time, the foreground-service time and the row type
 * (1 with foreground-service time, 0 without).
 */
public final class HistoryEntry2 {
    public final String dateLabel;
    public final String packageName;
    public final String label;
    public final long lastUsed;
    public final long foregroundServiceTime;
    public final int type;

    public HistoryEntry2(String dateLabel, String packageName, String label, long lastUsed, long foregroundServiceTime, int type) {
        this.dateLabel = dateLabel;
        this.packageName = packageName;
        this.label = label;
        this.lastUsed = lastUsed;
        this.foregroundServiceTime = foregroundServiceTime;
        this.type = type;
    }
}
