/*
 * Sorts objects of many different record types with one Comparator, whose behaviour is picked by a
 * byte code fixed when it is constructed. compare switches on that code, casts both arguments to
 * the record type that branch expects, and orders them by one field, sometimes with a tie-break.
 * Callers must pass the code that matches the elements they sort, because a mismatched type makes
 * the cast throw ClassCastException. Many branches put the second argument first so that larger or
 * newer values sort earlier. Some codes repeat the same ordering.
 */
package unnamed;

import flar2.appdashboard.backups.service.RestoreServiceRemote;
import flar2.appdashboard.shizuku.ShizukuProcessService;

import java.util.Comparator;
import java.util.Map;

public final class ComparatorByType implements Comparator {
    /**
     * Selects the branch in compare. Codes 0 to 28 have their own cases, and any other value falls
     * to the default, which compares AppUsageInfo tag names.
     */
    public final byte type;

    public ComparatorByType(byte b) {
        this.type = b;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        byte type = this.type;
        // Cases 19 and 20 start from -1 and only overwrite it when the first argument does not
        // win.
        int result = -1;
        // Fallback name used by cases 19 and 27 when the second name is null.
        String text = "";
        // Starts at 1 because case 7 skips the assignment when the second ordinal is 1, which maps
        // to rank 1.
        int secondRank = 1;
        switch (type) {
            case 0: {
                TagRecord first = (TagRecord) obj;
                // Newest first: with timestamps 200 and 100 this returns compare(100, 200) = -1,
                // so the 200 record comes first.
                return Long.compare(((TagRecord) obj2).timestamp, first.timestamp);
            }
            case 1: {
                RankedItem first = (RankedItem) obj;
                // Highest rank first, computed by int subtraction of the two ranks.
                return ((RankedItem) obj2).rank - first.rank;
            }
            case 2: {
                StatsItem first = (StatsItem) obj;
                StatsItem second = (StatsItem) obj2;
                // Smallest first. Types 2, 3, 12 and 26 sort ascending.
                return Long.compare(first.sizeBytes, second.sizeBytes);
            }
            case 3: {
                AppInfo3 first = (AppInfo3) obj;
                AppInfo3 second = (AppInfo3) obj2;
                // Oldest lastUpdateTime first.
                return Long.compare(first.lastUpdateTime, second.lastUpdateTime);
            }
            case 4: {
                GroupEntry first = (GroupEntry) obj;
                // Highest group weight first. Types 4 and 5 are identical.
                return ((GroupEntry) obj2).group.weight - first.group.weight;
            }
            case 5: {
                GroupEntry first = (GroupEntry) obj;
                return ((GroupEntry) obj2).group.weight - first.group.weight;
            }
            case 6: {
                GroupEntry first = (GroupEntry) obj;
                GroupEntry second = (GroupEntry) obj2;
                // Uses compareText, so a null groupKey sorts before any non-null key.
                return compareText(first.groupKey, second.groupKey);
            }
            case 7: {
                PermissionEntry first = (PermissionEntry) obj;
                PermissionEntry second = (PermissionEntry) obj2;
                // A null accessState gets ordinal -1, which the chain below maps to rank 4.
                int firstOrdinal = first.accessState != null ? first.accessState.ordinal() : -1;
                // Ordinals 0 to 3 keep their value as the rank, and everything else becomes 4. For
                // example, ordinal 2 gives rank 2, while ordinal 7 or a null state gives rank 4.
                int firstRank = firstOrdinal != 0 ? firstOrdinal != 1 ? firstOrdinal != 2 ? firstOrdinal != 3 ? 4 : 3 : 2 : 1 : 0;
                int secondOrdinal = second.accessState != null ? second.accessState.ordinal() : -1;
                if (secondOrdinal != 0) {
                    if (secondOrdinal != 1) {
                        secondRank = secondOrdinal != 2 ? secondOrdinal != 3 ? 4 : 3 : 2;
                    }
                } else {
                    secondRank = 0;
                }
                return Integer.compare(firstRank, secondRank);
            }
            case 8: {
                ProcessEntry first = (ProcessEntry) obj;
                // Highest cpuPercent first. Double.compare gives a total order even for NaN
                // values.
                return Double.compare(((ProcessEntry) obj2).cpuPercent, first.cpuPercent);
            }
            case 9: {
                ProcessInfo first = (ProcessInfo) obj;
                // Largest pssMb first.
                return ((ProcessInfo) obj2).pssMb - first.pssMb;
            }
            case 10: {
                AppListItem first = (AppListItem) obj;
                // Newest time first. Case 11 orders items the same way.
                return Long.compare(((AppListItem) obj2).time, first.time);
            }
            case 11: {
                AppListItem first = (AppListItem) obj;
                return Long.compare(((AppListItem) obj2).time, first.time);
            }
            case 12: {
                TagRecord first = (TagRecord) obj;
                TagRecord second = (TagRecord) obj2;
                return Long.compare(first.timestamp, second.timestamp);
            }
            case 13: {
                NamedEntry first = (NamedEntry) obj;
                NamedEntry second = (NamedEntry) obj2;
                // Names from getName, with a null name first.
                return compareText(first.getName(), second.getName());
            }
            case 14: {
                UriHolder first = (UriHolder) obj;
                UriHolder second = (UriHolder) obj2;
                return compareText(first.name, second.name);
            }
            case 15: {
                UriHolder first = (UriHolder) obj;
                UriHolder second = (UriHolder) obj2;
                return compareText(first.name, second.name);
            }
            case 16: {
                UriHolder first = (UriHolder) obj;
                UriHolder second = (UriHolder) obj2;
                int state = RestoreServiceRemote.state;
                return compareText(first.name, second.name);
            }
            case 17: {
                Map.Entry first = (Map.Entry) obj;
                Map.Entry second = (Map.Entry) obj2;
                // Negating the Long comparison puts the entry with the largest value first. Every
                // value must be a Long.
                return -((Long) first.getValue()).compareTo((Long) second.getValue());
            }
            case 18: {
                DatedEntry first = (DatedEntry) obj;
                // Newest date first.
                return Long.compare(((DatedEntry) obj2).date, first.date);
            }
            case 19: {
                // Pinned entries first, then by name.
                ListEntry first = (ListEntry) obj;
                ListEntry second = (ListEntry) obj2;
                boolean pinned = first.pinned;
                // When exactly one entry is pinned, the result stays -1 if the first is the pinned
                // one and becomes 1 otherwise. Entries with equal pinned flags compare by name,
                // and a null name counts as "".
                if (pinned != second.pinned) {
                    if (!pinned) {
                        result = 1;
                    }
                } else {
                    String name = first.name;
                    String firstName = name == null ? "" : name;
                    String secondName = second.name;
                    result = firstName.compareTo(secondName != null ? secondName : text);
                }
                return result;
            }
            case 20: {
                // "base.apk" sorts before the split APKs.
                String first = (String) obj;
                String second = (String) obj2;
                int state = ShizukuProcessService.state;
                // The match ignores case, so "BASE.APK" also counts as the base. If both or
                // neither are the base, the names compare case-sensitively.
                boolean isBase = first.equalsIgnoreCase("base.apk");
                if (isBase == second.equalsIgnoreCase("base.apk")) {
                    result = first.compareTo(second);
                } else if (!isBase) {
                    result = 1;
                }
                return result;
            }
            case 21: {
                ProcessInfo first = (ProcessInfo) obj;
                ProcessInfo second = (ProcessInfo) obj2;
                int state = ShizukuProcessService.state;
                // Largest pssMb first, the same as case 9.
                return second.pssMb - first.pssMb;
            }
            case 22: {
                CacheEntryParcel first = (CacheEntryParcel) obj;
                CacheEntryParcel second = (CacheEntryParcel) obj2;
                int state = ShizukuProcessService.state;
                // Highest cpuPercent first. On a tie, the larger rss comes first, e.g. equal CPU
                // with rss 300 versus 200 puts the 300 entry first.
                int compare = Float.compare(second.cpuPercent, first.cpuPercent);
                return compare == 0 ? Integer.compare(second.rss, first.rss) : compare;
            }
            case 23: {
                AppInfo3 first = (AppInfo3) obj;
                // Largest size first.
                return Long.compare(((AppInfo3) obj2).size, first.size);
            }
            case 24: {
                AppData first = (AppData) obj;
                AppData second = (AppData) obj2;
                // Case-insensitive by appName, which must be non-null here. Case 27 is the
                // null-tolerant form.
                return first.appName.compareToIgnoreCase(second.appName);
            }
            case 25: {
                TagRecord first = (TagRecord) obj;
                // Newest timestamp first, the same as case 0.
                return Long.compare(((TagRecord) obj2).timestamp, first.timestamp);
            }
            case 26: {
                LogEntry first = (LogEntry) obj;
                LogEntry second = (LogEntry) obj2;
                return Long.compare(first.time, second.time);
            }
            case 27: {
                AppData first = (AppData) obj;
                AppData second = (AppData) obj2;
                String name;
                // A null element or null appName becomes "", so such entries sort before any
                // non-empty name.
                if (first == null || (name = first.appName) == null) {
                    name = "";
                }
                if (second != null) {
                    String secondName = second.appName;
                    if (secondName != null) {
                        text = secondName;
                    }
                }
                return name.compareToIgnoreCase(text);
            }
            case 28: {
                AppData first = (AppData) obj;
                AppData second = (AppData) obj2;
                return first.appName.compareToIgnoreCase(second.appName);
            }
            default: {
                AppUsageInfo first = (AppUsageInfo) obj;
                AppUsageInfo second = (AppUsageInfo) obj2;
                // Orders tag names with the shared TagsViewModel collator, so the order follows
                // that collator's locale rules rather than raw char values.
                return TagsViewModel.collator.compare(first.tag.name, second.tag.name);
            }
        }
    }

    /** Text order of two labels: natural String order, a null label first. */
    static int compareText(String a, String b) {
        if (a == null) return b == null ? 0 : -1;
        if (b == null) return 1;
        return a.compareTo(b);
    }
}
