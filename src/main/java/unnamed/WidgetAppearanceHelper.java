/*
 * Stores and applies each widget's look through static methods that share one private preferences
 * file under the application context. Every key ends with the widget id, so widgets never see each
 * other's values, and clearWidget removes exactly one widget's three keys. The apply methods only
 * write into the RemoteViews passed in; pushing those to the launcher is the caller's job. The
 * refresh methods broadcast updates to the two providers and keep a periodic worker scheduled only
 * while at least one widget is placed.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import flar2.appdashboard.R;
import flar2.appdashboard.widgets.recentCarousel.RecentAppsCarouselWidget;
import flar2.appdashboard.widgets.updatable.UpdateAvailableWidgetProvider;

/**
 * Per-widget appearance, kept in one preferences file with keys per widget id: background color,
 * transparency (0 to 100 %) and whether the header is hidden; and the refresh of every widget.
 */
public final class WidgetAppearanceHelper {
    private static final String PREFS = "widget_appearance_prefs";

    private WidgetAppearanceHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        // The application context is used so every caller's context opens the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getTransparency(Context context, int appWidgetId) {
        // The default of 0 means a widget that was never configured is fully opaque.
        return prefs(context).getInt("transparency_" + appWidgetId, 0);
    }

    /** The stored color, or the widget layout's own background color. */
    public static int getBackgroundColor(Context context, int appWidgetId) {
        return prefs(context).getInt("color_" + appWidgetId, context.getColor(R.color.background));
    }

    public static boolean isHeaderHidden(Context context, int appWidgetId) {
        return prefs(context).getBoolean("hide_header_" + appWidgetId, false);
    }

    public static void saveTransparency(Context context, int appWidgetId, int transparency) {
        // apply writes to disk asynchronously, but the in-memory values change at once, so an
        // immediate read already sees the new setting.
        prefs(context).edit().putInt("transparency_" + appWidgetId, transparency).apply();
    }

    public static void saveWidgetColor(Context context, int appWidgetId, int color) {
        prefs(context).edit().putInt("color_" + appWidgetId, color).apply();
    }

    public static void saveHideHeader(Context context, int appWidgetId, boolean hidden) {
        prefs(context).edit().putBoolean("hide_header_" + appWidgetId, hidden).apply();
    }

    /**
     * Meant for removed widget ids, so a widget that later gets the same id starts from the
     * defaults.
     */
    public static void clearWidget(Context context, int appWidgetId) {
        prefs(context).edit()
                .remove("transparency_" + appWidgetId)
                .remove("color_" + appWidgetId)
                .remove("hide_header_" + appWidgetId)
                .apply();
    }

    /**
     * The widget's background: its color with the opacity left by the transparency. It is set on
     * the layout's root view, found by the id "widget_root".
     */
    public static void applyBackground(Context context, RemoteViews views, int appWidgetId) {
        // The root id is looked up by name at run time. A result of 0 means the package has no
        // such id, and the background is left unchanged.
        int rootId = context.getResources().getIdentifier("widget_root", "id", context.getPackageName());
        if (rootId == 0) {
            return;
        }
        int color = getBackgroundColor(context, appWidgetId);
        // Transparency is the percentage taken away from full opacity. For example, 25 gives 255 *
        // 75 / 100 = 191.25, rounded to 191; 0 gives 255 and 100 gives 0. Stored values must stay
        // within 0 to 100 for alpha to stay within 0 to 255.
        int alpha = Math.round(255 * (100 - getTransparency(context, appWidgetId)) / 100f);
        views.setInt(rootId, "setBackgroundColor",
                Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    public static void applyHeader(Context context, RemoteViews views, int headerId, int appWidgetId) {
        // GONE rather than INVISIBLE, so a hidden header gives up its space to the rest of the
        // widget.
        views.setViewVisibility(headerId, isHeaderHidden(context, appWidgetId) ? View.GONE : View.VISIBLE);
    }

    /** Asks every placed widget of the app to update itself. */
    public static void refreshAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        // Each provider is sent only its own ids, in the same standard update broadcast the system
        // would send.
        for (Class<?> provider : new Class<?>[]{UpdateAvailableWidgetProvider.class, RecentAppsCarouselWidget.class}) {
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, provider));
            // A provider with no placed widgets gets no broadcast.
            if (ids != null && ids.length > 0) {
                Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                // The explicit component delivers the broadcast to this provider only.
                intent.setComponent(new ComponentName(context, provider));
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * While any of the app's widgets is placed, they are refreshed every 15 minutes (one unique
     * periodic work, "recent_apps_widget_refresh"); with none placed that work is cancelled.
     */
    public static void scheduleRefresh(Context context) {
        Context applicationContext = context.getApplicationContext();
        androidx.work.WorkManager scheduler = androidx.work.WorkManager.getInstance(applicationContext);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(applicationContext);
        if (widgetManager != null) {
            for (Class<?> provider : new Class<?>[]{RecentAppsCarouselWidget.class, UpdateAvailableWidgetProvider.class}) {
                // One provider with any placed widget is enough; the method returns right after
                // enqueuing.
                int[] appWidgetIds = widgetManager.getAppWidgetIds(new ComponentName(applicationContext, provider));
                if (appWidgetIds != null && appWidgetIds.length > 0) {
                    // KEEP leaves work that is already scheduled untouched, so calling this often
                    // does not restart the 15-minute period.
                    scheduler.enqueueUniquePeriodicWork("recent_apps_widget_refresh",
                            androidx.work.ExistingPeriodicWorkPolicy.KEEP,
                            new androidx.work.PeriodicWorkRequest.Builder(WidgetRefreshWorker.class, 15L,
                                    java.util.concurrent.TimeUnit.MINUTES).build());
                    return;
                }
            }
        }
        // Reached when no widget of either provider is placed, or when the widget manager is
        // unavailable.
        scheduler.cancelUniqueWork("recent_apps_widget_refresh");
    }
}
