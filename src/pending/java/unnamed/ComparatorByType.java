package unnamed;

import flar2.appdashboard.backups.service.RestoreServiceRemote;
import flar2.appdashboard.shizuku.ShizukuProcessService;

import java.util.Comparator;
import java.util.Map;

/**
 * The type byte picks the ordering, and values not listed fall to the TagItem name order. Elements
 * of another type throw ClassCastException.
 */
public final class ComparatorByType implements Comparator {
    public final byte type;

    public ComparatorByType(byte b) {
        this.type = b;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        byte type = this.type;
        int result = -1;
        String text = "";
        int secondRank = 1;
        switch (type) {
            case 0: {
                TagRecord first = (TagRecord) obj;
                // Newest timestamp first. Types 0 and 25 are identical.
                return Long.compare(((TagRecord) obj2).timestamp, first.timestamp);
            }
            case 1: {
                RankedItem first = (RankedItem) obj;
                // Highest rank first.
                return ((RankedItem) obj2).rank - first.rank;
            }
            case 2: {
                TimedEntry first = (TimedEntry) obj;
                TimedEntry second = (TimedEntry) obj2;
                // Oldest first. Types 2, 3, 12 and 26 sort ascending by time.
                return Long.compare(first.time, second.time);
            }
            case 3: {
                AppInfo3 first = (AppInfo3) obj;
                AppInfo3 second = (AppInfo3) obj2;
                return Long.compare(first.time, second.time);
            }
            case 4: {
                ScoredEntry first = (ScoredEntry) obj;
                // Highest score first. Types 4 and 5 are identical.
                return ((ScoredEntry) obj2).score.value - first.score.value;
            }
            case 5: {
                ScoredEntry first = (ScoredEntry) obj;
                return ((ScoredEntry) obj2).score.value - first.score.value;
            }
            case 6: {
                ScoredEntry first = (ScoredEntry) obj;
                ScoredEntry second = (ScoredEntry) obj2;
                return KeyOrdering.COMPARATOR.compare(first.key, second.key);
            }
            case 7: {
                StatusEntry first = (StatusEntry) obj;
                StatusEntry second = (StatusEntry) obj2;
                int firstOrdinal = EnumUtil.ordinal(StatusMapper.map(first.status));
                // Ordinals 0 to 3 keep their value and anything higher becomes 4. For example,
                // ordinals 5 and 7 both rank 4 and compare equal.
                int firstRank = firstOrdinal != 0 ? firstOrdinal != 1 ? firstOrdinal != 2 ? firstOrdinal != 3 ? 4 : 3 : 2 : 1 : 0;
                int secondOrdinal = EnumUtil.ordinal(StatusMapper.map(second.status));
                // Same mapping for the second entry. secondRank starts at 1, which covers ordinal
                // 1.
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
                WeightedItem first = (WeightedItem) obj;
                // Highest weight first. Double.compare ranks NaN above every number, so NaN
                // weights come first here.
                return Double.compare(((WeightedItem) obj2).weight, first.weight);
            }
            case 9: {
                CountedItem first = (CountedItem) obj;
                return ((CountedItem) obj2).count - first.count;
            }
            case 10: {
                SizedItem first = (SizedItem) obj;
                return Long.compare(((SizedItem) obj2).size, first.size);
            }
            case 11: {
                SizedItem first = (SizedItem) obj;
                return Long.compare(((SizedItem) obj2).size, first.size);
            }
            case 12: {
                TagRecord first = (TagRecord) obj;
                TagRecord second = (TagRecord) obj2;
                return Long.compare(first.timestamp, second.timestamp);
            }
            case 13: {
                NamedEntry first = (NamedEntry) obj;
                NamedEntry second = (NamedEntry) obj2;
                return TextCompare.compare(first.getName(), second.getName());
            }
            case 14: {
                LabeledItem first = (LabeledItem) obj;
                LabeledItem second = (LabeledItem) obj2;
                return TextCompare.compare(first.label, second.label);
            }
            case 15: {
                LabeledItem first = (LabeledItem) obj;
                LabeledItem second = (LabeledItem) obj2;
                return TextCompare.compare(first.label, second.label);
            }
            case 16: {
                LabeledItem first = (LabeledItem) obj;
                LabeledItem second = (LabeledItem) obj2;
                int state = RestoreServiceRemote.state;
                return TextCompare.compare(first.label, second.label);
            }
            case 17: {
                Map.Entry first = (Map.Entry) obj;
                Map.Entry second = (Map.Entry) obj2;
                // Descending by value. A null value throws NullPointerException.
                return -((Long) first.getValue()).compareTo((Long) second.getValue());
            }
            case 18: {
                DatedEntry first = (DatedEntry) obj;
                return Long.compare(((DatedEntry) obj2).date, first.date);
            }
            case 19: {
                // Pinned entries first, then by name.
                ListEntry first = (ListEntry) obj;
                ListEntry second = (ListEntry) obj2;
                // result starts at -1, so a pinned first entry sorts ahead. Null names compare as
                // empty strings.
                boolean pinned = first.pinned;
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
                // "base.apk" is matched ignoring case, but other names are compared
                // case-sensitively.
                boolean isBase = first.equalsIgnoreCase("base.apk");
                if (isBase == second.equalsIgnoreCase("base.apk")) {
                    result = first.compareTo(second);
                } else if (!isBase) {
                    result = 1;
                }
                return result;
            }
            case 21: {
                TallyEntry first = (TallyEntry) obj;
                TallyEntry second = (TallyEntry) obj2;
                int state = ShizukuProcessService.state;
                return second.tally - first.tally;
            }
            case 22: {
                PointEntry first = (PointEntry) obj;
                PointEntry second = (PointEntry) obj2;
                int state = ShizukuProcessService.state;
                // Descending x, then descending y on ties.
                int compare = Float.compare(second.x, first.x);
                return compare == 0 ? Integer.compare(second.y, first.y) : compare;
            }
            case 23: {
                AppInfo3 first = (AppInfo3) obj;
                return Long.compare(((AppInfo3) obj2).size, first.size);
            }
            case 24: {
                AppDetails2 first = (AppDetails2) obj;
                AppDetails2 second = (AppDetails2) obj2;
                // Types 24 and 28 throw on a null appName. Type 27 is the null-tolerant variant.
                return first.appName.compareToIgnoreCase(second.appName);
            }
            case 25: {
                TagRecord first = (TagRecord) obj;
                return Long.compare(((TagRecord) obj2).timestamp, first.timestamp);
            }
            case 26: {
                LogEntry first = (LogEntry) obj;
                LogEntry second = (LogEntry) obj2;
                return Long.compare(first.time, second.time);
            }
            case 27: {
                AppDetails2 first = (AppDetails2) obj;
                AppDetails2 second = (AppDetails2) obj2;
                String name;
                // A null entry or a null name sorts as an empty string.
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
                AppDetails2 first = (AppDetails2) obj;
                AppDetails2 second = (AppDetails2) obj2;
                return first.appName.compareToIgnoreCase(second.appName);
            }
            default: {
                TagItem first = (TagItem) obj;
                TagItem second = (TagItem) obj2;
                return TagsViewModel.NAME_ORDER.compare(first.tag.name, second.tag.name);
            }
        }
    }
}
