/*
 * Decides whether an element passes a FilterPredicate for the kinds that reject items: kind 6
 * keeps t unless the captured holder's excludedItems contains it, and every other kind keeps an
 * AppUsageInfo unless its package name is among the captured TagsViewModel's hidden names.
 */
package unnamed;

import java.text.Collator;
import java.util.List;

/**
 * Stays out of the build: FilterPredicate kinds 6 (absent ExcludedHolder/ExcludedItem) and default above 10
 * (TagsViewModel.settings.hiddenNames and AppUsageInfo.stats, which no class has), moved unchanged
 * out of FilterPredicate.test. No code builds these kinds.
 */
final class FilterPredicate_ScreenParts {
    boolean test(FilterPredicate p, Object t) {
        Object captured = p.captured;
        switch (p.kind) {
            case 6:
                // Membership uses contains, so the list's own equality rules decide whether t is
                // excluded.
                return !((ExcludedHolder) captured).excludedItems.contains((ExcludedItem) t);
            default:
                TagsViewModel tagsViewModel = (TagsViewModel) captured;
                AppUsageInfo appUsageInfo = (AppUsageInfo) t;
                Collator collator = TagsViewModel.collator;
                // String.valueOf turns a null package name into "null" before the lookup.
                return !tagsViewModel.settings.hiddenNames.contains(String.valueOf(appUsageInfo.stats.packageName));
        }
        return false;
    }
}
