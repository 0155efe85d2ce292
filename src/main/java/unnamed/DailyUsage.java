/*
 * Immutable except for launchCount. One class serves both per-app totals and weekly chart columns,
 * and the fields a use does not need are left at zero.
 */
package unnamed;

/**
 * One usage figure: a label (an app's package name, or a day's label in the weekly charts) with
 * its foreground time; the weekly charts also keep the day's launch count (or limit), the day of
 * week (8 marks the average column) and the day's start time.
 */
public final class DailyUsage {
    public final String label;
    public final long usageMillis;
    // Not final: the usage sheet overwrites the average row's count with the tag's launch count.
    public int launchCount;
    public final int dayOfWeek;
    public final long timeMillis;

    public DailyUsage(String label, long usageMillis, int launchCount, int dayOfWeek, long timeMillis) {
        this.label = label;
        this.usageMillis = usageMillis;
        this.launchCount = launchCount;
        this.dayOfWeek = dayOfWeek;
        this.timeMillis = timeMillis;
    }

    /** An app's total foreground time, keyed by its package name. */
    public DailyUsage(String packageName, long usageMillis) {
        // Leaves launch count, day of week and time at 0, so new DailyUsage(name, 3600000) is one
        // hour of foreground time and nothing else.
        this(packageName, usageMillis, 0, 0, 0L);
    }
}
