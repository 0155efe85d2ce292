/*
 * Predicate that runs one of several filters, chosen by the kind byte, each reading its settings
 * from the captured object. The filters cover excluded names, an installed-package lookup, tag-id
 * membership, backup-list filtering and a list-based exclusion. Any kind without a case rejects
 * every item.
 */
package unnamed;

import android.app.usage.UsageStats;
import android.content.pm.PackageManager;

import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
    /**
     * Selects the case in test and fixes the type that captured must have, for example
     * SearchAppsViewModel for 0 or int[] for 2.
     */
    public final byte kind;
    public final Object captured;

    public FilterPredicate(Object obj, byte ordinal) {
        this.kind = ordinal;
        this.captured = obj;
    }

    @Override
    public final boolean test(Object t) {
        boolean z = false;
        Object captured = this.captured;
        switch (this.kind) {
            case 0:
                SearchAppsViewModel c = (SearchAppsViewModel) captured;
                // Keeps an item only when its name is not in the excluded set.
                return !c.excludedNames.contains(((NamedItem) t).name);
            case 1:
                AppInfoRepository c2 = (AppInfoRepository) captured;
                UsageStats usageStats = (UsageStats) t;
                try {
                    // The lookup serves only as an existence check. MATCH_UNINSTALLED_PACKAGES
                    // also finds packages that were uninstalled with their data kept, and an
                    // unknown package throws and is rejected.
                    c2.packageManager.getApplicationInfo(usageStats.getPackageName(), PackageManager.MATCH_UNINSTALLED_PACKAGES);
                    return true;
                } catch (PackageManager.NameNotFoundException unused) {
                    return false;
                }
            case 2:
                int[] iArr = (int[]) captured;
                int id = ((AppEntry2) t).tagId;
                // Linear scan, so an empty array rejects every entry.
                for (int i : iArr) {
                    if (id == i) {
                        return true;
                    }
                }
                return false;
            case 3:
                PackagesViewModel packagesViewModel = (PackagesViewModel) captured;
                BackupItem fromCursor = (BackupItem) t;
                ThreadLocal threadLocal = PackagesViewModel.dateFormatHolder;
                int i2 = packagesViewModel.filterMode;
                // Each set bit of filterMode adds one requirement: 1 means status 1, 2 means
                // status 2, 4 means there is a backup time, 8 means there is none (-1), 16 means
                // the package is in appStore.packages, and 32 means it is not. Example: mode 5
                // keeps only status-1 items that have a backup time, and mode 0 sends every item
                // on to the tag check.
                if (((i2 & 1) == 0 || fromCursor.status == 1) && ((i2 & 2) == 0 || fromCursor.status == 2) && (((i2 & 4) == 0 || fromCursor.backupTime != -1) && (((i2 & 8) == 0 || fromCursor.backupTime == -1) && (((i2 & 16) == 0 || packagesViewModel.appStore.packages.contains(fromCursor.packageName)) && ((packagesViewModel.filterMode & 32) == 0 || !packagesViewModel.appStore.packages.contains(fromCursor.packageName)))))) {
                    // With no selected tag keys, every item passes. Otherwise the package's tag
                    // list (empty if it has none) must hold an element that a ContainsFilter over
                    // the selected keys accepts.
                    if (!((ConcurrentHashMap.KeySetView) packagesViewModel.settingsData.selectedKeys).isEmpty()) {
                        String str = fromCursor.packageName;
                        List list = (List) packagesViewModel.tagMap.getOrDefault(str, Collections.EMPTY_LIST);
                        ConcurrentHashMap.KeySetView selectedKeys = (ConcurrentHashMap.KeySetView) packagesViewModel.settingsData.selectedKeys;
                        z = list.stream().anyMatch(new ContainsFilter(selectedKeys, (byte) 0));
                    } else {
                        z = true;
                    }
                }
                if (z) {
                    String str2 = (String) packagesViewModel.installedState.getValue();
                    // Null or blank search text filters nothing. Otherwise the label must contain
                    // the text, compared case-insensitively, and a null label counts as empty.
                    if (str2 != null && !str2.trim().isEmpty()) {
                        String lowerCase = str2.toLowerCase(Locale.ROOT);
                        String lowerCase2 = fromCursor.getLabel() != null ? fromCursor.getLabel().toLowerCase(Locale.ROOT) : "";
                        if (!lowerCase2.contains(lowerCase)) {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            case 10:
                // Accepts the string only when no list element is matched by a QueryFilter built
                // from it, so an empty list accepts everything.
                return ((List) captured).stream().noneMatch(new QueryFilter((String) t, (byte) 18));
            default:
                // Kinds 4, 5, 7-9 (library copies) and 6, above 10 (absent ExcludedHolder,
                // TagsViewModel hidden names) are in FilterPredicate_LibraryParts and
                // FilterPredicate_ScreenParts; no app code builds them.
                return false;
        }
    }
}
