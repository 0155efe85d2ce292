/*
 * Comparator whose kind picks both the item type being compared and the object whose current sort
 * mode decides the key. The mode is read on every call, so changing it on the target alters later
 * comparisons without building a new comparator. The order field is a sign multiplier: numeric
 * keys are multiplied by -order and collator text keys by order, so with order 1 numbers sort
 * largest first and text sorts alphabetically. Modes with no branch return 0 and treat all items
 * as equal.
 */
package unnamed;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Comparator;

public final class ItemComparator implements Comparator {
    /**
     * 0 compares AppInfo3 under AppListViewModel, 1 SortEntry under AppSortViewModel, 2
     * NoteSummaryItem under SettingsState, 3 AppUsageInfo under TagsViewModel, and any other value
     * CacheEntry under AppRepository.
     */
    public final byte kind;
    public final Object target;
    /**
     * E.g. order 1 with sizes 10 and 20: Long.compare gives -1, times -1 gives 1, so the larger
     * app comes first; order -1 flips it.
     */
    public final int order;

    public ItemComparator(Object target, int order, byte kind) {
        this.kind = kind;
        this.target = target;
        this.order = order;
    }

    @Override
    public final int compare(Object left, Object right) {
        int n;
        byte kind = this.kind;
        int order = this.order;
        Object target = this.target;
        switch (kind) {
            case 0: {
                AppListViewModel appListViewModel = (AppListViewModel)target;
                AppInfo3 app = (AppInfo3)left;
                AppInfo3 other = (AppInfo3)right;
                switch (appListViewModel.sortMode) {
                    // The modes are the sort chips' positions: 1 size, 2 most used, 3 last used,
                    // 4 last updated, 5 install date, 6 target SDK, 7 rating, 8 downloads.
                    case 8: {
                        return Long.compare(app.downloadCount, other.downloadCount) * -order;
                    }
                    case 7: {
                        return Double.compare(app.rating, other.rating) * -order;
                    }
                    case 6: {
                        return Long.compare(app.applicationInfo.targetSdkVersion, other.applicationInfo.targetSdkVersion) * -order;
                    }
                    case 5: {
                        return Long.compare(app.firstInstallTime, other.firstInstallTime) * -order;
                    }
                    case 4: {
                        return Long.compare(app.lastUpdateTime, other.lastUpdateTime) * -order;
                    }
                    case 3: {
                        return Long.compare(app.lastUsed, other.lastUsed) * -order;
                    }
                    case 2: {
                        return Long.compare(app.usage, other.usage) * -order;
                    }
                    case 1: {
                        return Long.compare(app.sizeBytes, other.sizeBytes) * -order;
                    }
                    default: {
                        return 0;
                    }
                }
            }
            case 1: {
                AppSortViewModel appSortViewModel = (AppSortViewModel)target;
                SortEntry sortEntry = (SortEntry)left;
                SortEntry sortEntry2 = (SortEntry)right;
                Collator collator = AppSortViewModel.COLLATOR;
                n = appSortViewModel.sortMode;
                if (n != 0) {
                    if (n != 1) return 0;
                    // Mode 1 sorts by last-used time, most recent first for order 1; mode 0
                    // compares labels with the shared collator.
                    return Long.compare(sortEntry.info.lastUsed, sortEntry2.info.lastUsed) * -order;
                } else return AppSortViewModel.COLLATOR.compare(sortEntry.info.label, sortEntry2.info.label) * order;
            }
            case 2: {
                SettingsState settingsState = (SettingsState)target;
                NoteSummaryItem usageItem = (NoteSummaryItem)left;
                NoteSummaryItem other = (NoteSummaryItem)right;
                Collator collator = SettingsState.collator;
                n = settingsState.sortOrder;
                // Only sortOrder 1 orders notes, by rating, highest first for order 1; every other
                // value treats all notes as equal.
                if (n != 1) return 0;
                return Float.compare(usageItem.rating, other.rating) * -order;
            }
            case 3: {
                TagsViewModel tagsViewModel = (TagsViewModel)target;
                AppUsageInfo appUsageInfo = (AppUsageInfo)left;
                AppUsageInfo other = (AppUsageInfo)right;
                Collator collator = TagsViewModel.collator;
                n = tagsViewModel.sortMode;
                if (n != 0) {
                    if (n != 1) return 0;
                    // Mode 1 sorts tags by name with the collator; mode 0 sorts by how many apps
                    // each tag holds, largest first for order 1.
                    return TagsViewModel.collator.compare(appUsageInfo.tag.name, other.tag.name) * order;
                } else return Integer.compare(appUsageInfo.apps.size(), other.apps.size()) * -order;
            }
        }
        // Any kind other than 0 to 3 compares cache entries by AppRepository.sortMode.
        AppRepository appRepository = (AppRepository)target;
        CacheEntry cacheEntry = (CacheEntry)left;
        CacheEntry other = (CacheEntry)right;
        Collator collator = AppRepository.collator;
        int compare;
        switch (appRepository.sortMode) {
            case 4: {
                String leftRating = cacheEntry.rating;
                String rightRating = other.rating;
                float f = 0.0f;
                float f2;
                // A missing, empty or unparsable rating counts as 0 on either side.
                if (leftRating != null && !leftRating.isEmpty()) {
                    try {
                        f2 = Float.parseFloat(leftRating);
                    } catch (Exception exception) {
                        f2 = 0.0f;
                    }
                } else {
                    f2 = 0.0f;
                }
                if (rightRating != null && !rightRating.isEmpty()) {
                    try {
                        f = Float.parseFloat(rightRating);
                    } catch (Exception exception) {
                    }
                }
                return Float.compare(f2, f) * -order;
            }
            case 3: {
                String leftVersion = cacheEntry.version;
                String rightVersion = other.version;
                long l2 = 0L;
                long l3;
                if (leftVersion != null && !leftVersion.isEmpty()) {
                    try {
                        // Non-digits are stripped before parsing, so "v10" becomes 10 and "1.2.3"
                        // becomes 123; a version with no digits, or too many for a long, throws
                        // and falls back to 0.
                        l3 = Long.parseLong(leftVersion.replaceAll("[^0-9]", ""));
                    } catch (Exception exception) {
                        l3 = 0L;
                    }
                } else {
                    l3 = 0L;
                }
                if (rightVersion != null && !rightVersion.isEmpty()) {
                    try {
                        l2 = Long.parseLong(rightVersion.replaceAll("[^0-9]", ""));
                    } catch (Exception exception) {
                    }
                }
                // Modes 1 to 3 leave the raw result and the sign in compare and n, and the shared
                // return at the end multiplies them.
                compare = Long.compare(l3, l2);
                n = -order;
                break;
            }
            case 2: {
                compare = Long.compare(cacheEntry.lastUsed, other.lastUsed);
                n = -order;
                break;
            }
            case 1: {
                compare = Long.compare(cacheEntry.size, other.size);
                n = -order;
                break;
            }
            default: {
                // The label falls back to the package name when null or empty, so unlabeled
                // entries still sort by text.
                String leftLabel = !TextUtils.isEmpty(cacheEntry.label) ? cacheEntry.label : cacheEntry.packageName;
                String rightLabel = !TextUtils.isEmpty(other.label) ? other.label : other.packageName;
                return AppRepository.collator.compare(leftLabel, rightLabel) * order;
            }
        }
        return n * compare;
    }
}
