/*
 * Updates each listed carousel widget in turn. A failure on one widget is logged, and the rest
 * still update. The pending result of an asynchronous broadcast is finished in a finally block, so
 * the receiver is released even if getting the widget manager or the loop throws.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;

import flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidget;

/**
 * Rebuilds the given carousel widgets off the main thread; the broadcast that asked (if any) is
 * finished afterwards. fromUpdate tells whether the system's update asked, or the refresh button.
 */
public final class WidgetRefreshTask implements Runnable {
    public final Context context;
    public final int[] appWidgetIds;
    public final boolean fromUpdate;
    public final BroadcastReceiver.PendingResult pendingResult;
    public final byte kind;

    public WidgetRefreshTask(Context context, int[] appWidgetIds, boolean fromUpdate,
                             BroadcastReceiver.PendingResult pendingResult, byte kind) {
        this.context = context;
        this.appWidgetIds = appWidgetIds;
        this.fromUpdate = fromUpdate;
        this.pendingResult = pendingResult;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // appWidgetIds must not be null. An empty array updates nothing but still finishes the
            // broadcast.
            for (int appWidgetId : appWidgetIds) {
                try {
                    RecentAppsCarouselWidget.updateWidget(context, manager, appWidgetId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            if (pendingResult != null) {
                // This must run exactly once to end the asynchronous broadcast. Without it, the
                // receiver stays pending until the system times it out.
                pendingResult.finish();
            }
        }
    }
}
