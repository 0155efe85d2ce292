/*
 * Sorts SnapshotInfo values: those with hidden true come before the rest, and within each group
 * the smaller lastModified comes first.
 */
package unnamed;

import java.util.Comparator;

/**
 * Order of one package's running services (kind 19, SnapshotInfo): foreground services first,
 * then the longest running (earliest start, lastModified) first.
 */
public final class MultiComparator implements Comparator<Object> {
    public final byte kind;

    public MultiComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        SnapshotInfo a = (SnapshotInfo) first;
        SnapshotInfo b = (SnapshotInfo) second;
        if (a.hidden != b.hidden) {
            return a.hidden ? -1 : 1;
        }
        // Long.compare avoids the overflow that subtracting two longs could cause.
        return Long.compare(a.lastModified, b.lastModified);
    }
}
