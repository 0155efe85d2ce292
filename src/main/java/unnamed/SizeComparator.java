/*
 * compare switches on the kind chosen at construction and casts both arguments to the type that
 * kind sorts, so a list of another type throws ClassCastException. Text kinds go through
 * compareText, and time kinds compare long values.
 */
package unnamed;

import java.util.Comparator;

/**
 * The app's list orders, one per kind. Kinds written so far (each by its callers):
 * 26, 27: freeze lists (FreezeItem) by label, ignoring case;
 * 5, 29: app history (TagRecord) newest first (5: the detail screen's history card);
 * 2: installed apps (AppInfo3) by title, ignoring case (app search picker);
 * 6: task manager rows (ProcessEntry) by app label, ignoring case;
 * 0, 9, 14-17, 19: backup folders (UriHolder, named version code + 13-digit time) oldest first, the
 * callers reverse them (a name that is no number throws NumberFormatException, which 16/17 catch);
 * 11: a remote location's backup rows (BackupItem) by app name, ignoring case, as the device scan;
 * 28: app history (TagRecord) oldest first (the options sheet reverses it).
 * Other kinds are used elsewhere and are added with their callers.
 */
public final class SizeComparator implements Comparator<Object> {
    public final byte kind;

    public SizeComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 26:
            case 27:
                return compareText(((FreezeItem) first).label, ((FreezeItem) second).label);
            case 2:
                return compareText(((AppInfo3) first).getTitle(), ((AppInfo3) second).getTitle());
            case 6:
                return compareText(((ProcessEntry) first).info.label, ((ProcessEntry) second).info.label);
            case 5:
            case 29:
                // Comparing second to first reverses the order: timestamps 100 and 200 sort as
                // 200, then 100.
                return Long.compare(((TagRecord) second).timestamp, ((TagRecord) first).timestamp);
            case 28:
                return Long.compare(((TagRecord) first).timestamp, ((TagRecord) second).timestamp);
            case 0: case 9: case 14: case 15: case 16: case 17: case 19:
                // The folders are compared by the time taken from the end of each name, so the
                // version code in front does not affect the order.
                return Long.compare(backupTime(((UriHolder) first).name), backupTime(((UriHolder) second).name));
            case 11:
                return compareText(((BackupItem) first).appName, ((BackupItem) second).appName);
            default:
                // An unknown kind fails at the first compare, not at construction; sorting a list
                // of zero or one element never calls compare.
                throw new UnsupportedOperationException("SizeComparator kind " + kind + " is not written yet");
        }
    }

    /** The backup time, the last 13 digits of a backup folder's name. */
    private static long backupTime(String name) {
        // For example, "120000000000123" is longer than 13 characters, so its last 13,
        // "0000000000123", parse to 123; a name of 13 characters or fewer is parsed whole.
        return Long.parseLong(name.length() > 13 ? name.substring(name.length() - 13) : name);
    }

    /** Case-insensitive text order; null sorts first. */
    private static int compareText(String a, String b) {
        // Nulls sort first: (null, "a") gives -1, and two nulls are equal.
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        // Case is ignored, so "apple" sorts before "Banana".
        return String.CASE_INSENSITIVE_ORDER.compare(a, b);
    }
}
