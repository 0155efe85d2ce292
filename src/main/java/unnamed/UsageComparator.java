/*
 * Comparator whose mode picks the row type and field to compare; both rows must be of the type
 * that mode expects, or the cast throws.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders the usage screens' rows. Mode 2: AppItem rows by their last-used time (kept in id),
 * oldest first. Mode 5: DailyUsage rows by foreground time, smallest first (callers reverse the
 * list for the largest first).
 */
public final class UsageComparator implements Comparator<Object> {
    public final byte mode;

    public UsageComparator(byte mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (mode) {
            case 2:
                // Long.compare gives the order directly, with none of the overflow that
                // subtracting two long values and casting to int could cause.
                return Long.compare(((AppItem) a).id, ((AppItem) b).id);
            case 5:
            // Any mode other than 2 falls through to the DailyUsage comparison.
            default:
                return Long.compare(((DailyUsage) a).usageMillis, ((DailyUsage) b).usageMillis);
        }
    }
}
