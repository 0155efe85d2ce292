/*
 * Orders items by one of several keys chosen with mode. Each mode casts both arguments to its own
 * item type and compares them with a collator or an integer compare. The result is multiplied by
 * direction, which the one-argument constructor sets to 1.
 */
package unnamed;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final byte mode;
    /**
     * Multiplies every result: with -1 a compare of 1 becomes -1 and the order reverses, while 0
     * would make all items compare equal.
     */
    public final int direction;

    public SortComparator(byte mode, int direction) {
        this.mode = mode;
        this.direction = direction;
    }

    /** Ascending order. */
    public SortComparator(byte mode) {
        this(mode, 1);
    }

    @Override
    public final int compare(Object left, Object right) {
        int result;
        switch (this.mode) {
            case 0:
                AppInfo3 firstApp = (AppInfo3) left;
                AppInfo3 secondApp = (AppInfo3) right;
                result = AppListViewModel.collator.compare(firstApp.getLabel(), secondApp.getLabel()) * this.direction;
                break;
            case 29: {
                // Tags of the tags list (AppUsageInfo) by tag name.
                AppUsageInfo firstTag = (AppUsageInfo) left;
                AppUsageInfo secondTag = (AppUsageInfo) right;
                result = TagsViewModel.collator.compare(firstTag.tag.name, secondTag.tag.name) * this.direction;
                break;
            }
            case 22: {
                // Developers (AppInfoEntity) by their number of apps.
                AppInfoEntity firstDev = (AppInfoEntity) left;
                AppInfoEntity secondDev = (AppInfoEntity) right;
                // A null app list counts as 0 apps; for example, 0 against 3 gives -1 times
                // direction.
                int firstCount = firstDev.apps != null ? firstDev.apps.size() : 0;
                int secondCount = secondDev.apps != null ? secondDev.apps.size() : 0;
                result = Integer.compare(firstCount, secondCount) * this.direction;
                break;
            }
            case 23: {
                // Developers (AppInfoEntity) by name.
                AppInfoEntity firstDev = (AppInfoEntity) left;
                AppInfoEntity secondDev = (AppInfoEntity) right;
                // A missing developer or name compares as the empty string.
                String firstName = firstDev.developer != null && firstDev.developer.name != null ? firstDev.developer.name : "";
                String secondName = secondDev.developer != null && secondDev.developer.name != null ? secondDev.developer.name : "";
                result = SortState.COLLATOR.compare(firstName, secondName) * this.direction;
                break;
            }
            // Any mode other than 0, 22, 23 and 29 compares SortEntry labels, so items must be
            // SortEntry there.
            default:
                SortEntry firstEntry = (SortEntry) left;
                SortEntry secondEntry = (SortEntry) right;
                result = SettingsState.collator.compare(firstEntry.label, secondEntry.label) * this.direction;
                break;
        }
        return result;
    }
}
