/*
 * Refreshes every placed carousel widget by queueing a refresh task for all of their ids.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidget;

/** The debounced refresh of every placed carousel widget (posted by RecentAppsCarouselWidget.scheduleRefresh). */
public final class ScheduledRefresh implements Runnable {
    public final Context context;
    public final byte kind;

    public ScheduledRefresh(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // getInstance can return null where the widget service is missing; in that case nothing is
        // refreshed.
        if (manager == null) {
            return;
        }
        // Only ids of this app's carousel provider are fetched, so other widgets are never
        // touched.
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, RecentAppsCarouselWidget.class));
        // With no carousel widget placed, no task is queued.
        if (ids != null && ids.length > 0) {
            // The refresh itself runs on the shared pool so that widget updates stay off the
            // thread this runs on.
            MainApp.threadPool.submit(new WidgetRefreshTask(context, ids, true, null, (byte) 0));
        }
    }
}
