/*
 * Immutable value for one running apps row. It is built either from a scan entry or by casting a
 * stored row, and it compares by value so that lists of rows can be diffed.
 */
package unnamed;

import java.util.Objects;

/**
 * A row of the running apps list (AppListAdapter2 mode 7): key is the package name, status the
 * app's name (the row title), label the last-used text (or null), timestamp how long it has run
 * in the background (-99 when it runs as an accessibility service), kind 1 for apps running in
 * the background.
 */
public final class RunningListItem {
    public final String key;
    public final String status;
    public final String label;
    public final long timestamp;
    public final byte kind;

    public RunningListItem(String key, String status, String label, long timestamp, byte kind) {
        this.key = key;
        this.status = status;
        this.label = label;
        this.timestamp = timestamp;
        this.kind = kind;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RunningListItem)) return false;
        RunningListItem i = (RunningListItem) o;
        // All five fields take part, so two rows differ when only the title or the last-used text
        // changed.
        return timestamp == i.timestamp && kind == i.kind && Objects.equals(key, i.key) && Objects.equals(status, i.status) && Objects.equals(label, i.label);
    }

    @Override
    public int hashCode() {
        // Hashes only a subset of the fields that equals compares. This stays consistent because
        // equal rows always share key, timestamp and kind.
        return Objects.hash(key, timestamp, kind);
    }

    /** A row as the running-apps scan builds it (a HistoryEntry2: package, name, last-used text, service time, type) or as stored. */
    public static RunningListItem from(Object row) {
        if (!(row instanceof HistoryEntry2)) {
            // Any other non-null type throws ClassCastException; null passes through the cast and
            // comes back as null.
            return (RunningListItem) row;
        }
        HistoryEntry2 entry = (HistoryEntry2) row;
        // The scan entry's label becomes status (the title) and its dateLabel becomes label. Its
        // type is narrowed to a byte.
        return new RunningListItem(entry.packageName, entry.label, entry.dateLabel, entry.foregroundServiceTime, (byte) entry.type);
    }
}
