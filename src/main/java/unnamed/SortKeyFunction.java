/*
 * applyAsLong casts its argument to the type its kind expects. A comparator built with one kind
 * may therefore only compare objects of that type; any other type throws ClassCastException.
 */
package unnamed;

import java.util.function.ToLongFunction;

/**
 * The long sort keys of the app's lists, one per kind, for Comparator.comparingLong. Kinds written
 * so far: 3, a BackupItem's backup time; 4, an AppInfo3's size in bytes; 6, an AppInfo3's last
 * update time (recent apps); 8, an UnusedAppItem's last-used time; 11, an AppUsageRow's usage
 * time. Other kinds are added with their callers.
 */
public final class SortKeyFunction implements ToLongFunction<Object> {
    public final byte kind;

    public SortKeyFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public long applyAsLong(Object value) {
        switch (kind) {
            case 3:
                return ((BackupItem) value).timestamp;
            case 4:
                return ((AppInfo3) value).sizeBytes;
            case 6:
                return ((AppInfo3) value).lastUpdateTime;
            case 8:
                return ((UnusedAppItem) value).lastUsed;
            case 11:
                return ((AppUsageRow) value).usage;
            default:
                // A kind without a case throws on first use, when the comparator compares two
                // items, not when it is built.
                throw new UnsupportedOperationException("SortKeyFunction kind " + kind + " is not written yet");
        }
    }
}
