package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Computes the insights of the explore screen from the app list (AppInfo3 rows): apps that ignore
 * battery optimisation and apps with an update available, highest priority first. The result for
 * the same list is kept in AppListCache.
 */
public final class ExploreState {
    private ExploreState() {
    }

    public static List query(Context context, List apps) {
        if (apps == null) {
            return null;
        }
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
        insights.sort((a, b) -> Integer.compare(b.type.priority, a.type.priority));
        AppListCache.primary = insights;
        AppListCache.secondary = apps;
        return insights;
    }
}
