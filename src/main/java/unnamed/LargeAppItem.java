/*
 * Immutable value for one large-apps row. The from method builds it from a StatsEntry, or passes
 * the row through when it is already a LargeAppItem. Equality compares all four fields, so list
 * diffing notices a label or percent change.
 */
package unnamed;

import java.util.Objects;

/** A row of the large apps list (AppListAdapter2 mode 6): app, its total size and its share of the largest. */
public final class LargeAppItem {
    public final String packageName;
    public final String label;
    public final long sizeBytes;
    /** Size as a percentage (0..100) for the graph bar. */
    public final int percent;

    public LargeAppItem(String packageName, String label, long sizeBytes, int percent) {
        this.packageName = packageName;
        this.label = label;
        this.sizeBytes = sizeBytes;
        this.percent = percent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LargeAppItem)) return false;
        LargeAppItem i = (LargeAppItem) o;
        return sizeBytes == i.sizeBytes && percent == i.percent && Objects.equals(packageName, i.packageName) && Objects.equals(label, i.label);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields that equals compares, so equal items always hash alike; a
        // label or percent change leaves the hash as it was.
        return Objects.hash(packageName, sizeBytes);
    }

    /** A row as the large-apps scan builds it (a StatsEntry) or as stored. */
    public static LargeAppItem from(Object row) {
        // Null passes through as null; any other type that is not a StatsEntry fails the cast with
        // ClassCastException.
        if (!(row instanceof StatsEntry)) {
            return (LargeAppItem) row;
        }
        StatsEntry entry = (StatsEntry) row;
        return new LargeAppItem(entry.packageName, entry.label, entry.sizeBytes, entry.percent);
    }
}
