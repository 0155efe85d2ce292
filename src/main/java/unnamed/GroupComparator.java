/*
 * Casts both arguments to ServiceGroup, so it can only sort lists holding that type; any other
 * element throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

/**
 * Order of the task manager's services page (kind 3, ServiceGroup rows): the package whose
 * services' processes take the most memory (PSS) first, then by package name.
 */
public final class GroupComparator implements Comparator<Object> {
    public final ListState state;
    public final byte kind;

    public GroupComparator(ListState state, byte kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        ServiceGroup a = (ServiceGroup) first;
        ServiceGroup b = (ServiceGroup) second;
        // The arguments are swapped so the larger pss comes first: pss 300 against 120 gives a
        // negative result, which puts the 300 group ahead.
        int result = Integer.compare(b.pss, a.pss);
        if (result != 0) {
            return result;
        }
        // Ties fall back to a case-insensitive name order. A null name is ordered as empty, so it
        // comes before any named package.
        return String.CASE_INSENSITIVE_ORDER.compare(a.packageName == null ? "" : a.packageName, b.packageName == null ? "" : b.packageName);
    }
}
