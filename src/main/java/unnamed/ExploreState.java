/*
 * Builds the insight list from an app list in one pass. The battery and update insights come from
 * their own helpers. Each app then adds to up to five counters, and each non-zero counter becomes
 * an insight with a plural label. The list is sorted by descending type priority and stored with
 * its input list in AppListCache's two static slots.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;

import flar2.appdashboard.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Computes the insights of the explore screen from the app list (AppInfo3 rows): apps that ignore
 * battery optimisation, apps with an update available, and the apps each insight screen lists
 * (installed this week, updated today, user apps asking for sensitive permissions, not used for
 * three weeks, above 100 MB), highest priority first. The result for the same list is kept in
 * AppListCache.
 */
public final class ExploreState {
    private ExploreState() {
    }

    public static List query(Context context, List apps) {
        if (apps == null) {
            return null;
        }
        // The match is by reference: a new list with equal contents is counted again and replaces
        // the cache.
        if (AppListCache.secondary == apps && AppListCache.primary != null) {
            return (List) AppListCache.primary;
        }
        ArrayList<Insight> insights = new ArrayList<>();
        Insight battery = ColorUtil.FIRST.getBatteryExceptions(context, apps);
        if (battery != null) {
            insights.add(battery);
        }
        Insight updates = new FlexibleCipherHandler((byte) 0).buildUpdatesAvailableInsight(context, apps);
        if (updates != null) {
            insights.add(updates);
        }
        // The same rules as the screens the insights open (InsightAppsFragment, the unused and large apps).
        int[] counts = new int[5];
        long now = System.currentTimeMillis();
        Set<String> sensitive = new HashSet<>(PermissionUtils.getSensitivePermissions());
        Set<String> ignored = FeatureFlags.getStringSet("ppia");
        for (Object item : apps) {
            AppInfo3 app = (AppInfo3) item;
            // Counter slots are 0 installed within 604800000 ms (seven days) and never updated, 1
            // updated today but not at install, 2 sensitive permissions, 3 unused, and 4 larger
            // than 100000000 bytes. For example, an app installed two days ago whose
            // lastUpdateTime equals installTime counts only in slot 0.
            if (app.installTime > now - 604800000L && app.installTime == app.lastUpdateTime) counts[0]++;
            if (DateUtils.isToday(app.lastUpdateTime) && app.lastUpdateTime != app.installTime) counts[1]++;
            // System apps are counted for size too, because this check comes before the skip.
            // Excluded apps count unless pssla is on.
            if (app.sizeBytes > 100000000L && !ignored.contains(app.packageName) && (!app.isExcluded() || !FeatureFlags.getBoolean("pssla"))) counts[4]++;
            if (app.isSystemApp()) continue;
            if (requestsAny(context, app.packageName, sensitive)) counts[2]++;
            // A lastUsed of 0 never counts. An app last used 1814000000 ms or more ago counts
            // unless it is ignored or hidden.
            if (!ignored.contains(app.packageName) && !app.hidden && app.lastUsed > 0 && app.lastUsed <= now - 1814000000L) counts[3]++;
        }
        add(insights, context, InsightType.RECENTLY_INSTALLED, R.plurals.insight_recently_installed, counts[0]);
        add(insights, context, InsightType.RECENTLY_UPDATED, R.plurals.insight_recently_updated, counts[1]);
        add(insights, context, InsightType.SENSITIVE_PERMISSIONS, R.plurals.insight_sensitive_permissions, counts[2]);
        add(insights, context, InsightType.UNUSED_APPS, R.plurals.insight_unused_apps, counts[3]);
        add(insights, context, InsightType.STORAGE_HOGS, R.plurals.insight_storage_hogs, counts[4]);
        insights.sort((a, b) -> Integer.compare(b.type.priority, a.type.priority));
        AppListCache.primary = insights;
        AppListCache.secondary = apps;
        return insights;
    }

    static void add(List<Insight> insights, Context context, InsightType type, int plural, int count) {
        if (count > 0) {
            // The count both picks the plural form and fills its placeholder, so a count of 3
            // gives the form for 3 with 3 in it.
            insights.add(new Insight(type, context.getResources().getQuantityString(plural, count, count), count));
        }
    }

    static boolean requestsAny(Context context, String packageName, Set<String> permissions) {
        try {
            // This is one package manager lookup per user app. A package removed in the meantime
            // counts as not requesting.
            String[] requested = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            for (String permission : requested == null ? new String[0] : requested) {
                if (permissions.contains(permission)) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }
}
