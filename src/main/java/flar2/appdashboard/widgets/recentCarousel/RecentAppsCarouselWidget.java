/*
 * Provides a home-screen widget that shows, for each widget instance, a three-slot carousel of
 * apps from WidgetAppListSource. Framework updates and the in-widget refresh button hand work to
 * WidgetRefreshTask on MainApp.threadPool. updateWidget builds the RemoteViews directly: a title
 * from the filter mode, click targets for the header, settings, refresh, center card and arrows,
 * and either an empty message or the left, center and right apps around the index stored in
 * "recent_apps_carousel_widget_prefs". The arrows broadcast to RecentAppsCarouselActionReceiver,
 * which moves that index and calls updateWidget again. onDeleted removes the per-widget keys, and
 * scheduleRefresh debounces a delayed ScheduledRefresh on the main looper.
 */
package flar2.appdashboard.widgets.recentCarousel;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.R;
import flar2.appdashboard.utils.Tools;
import flar2.appdashboard.widgets.WidgetTrampolineActivity;

import java.util.ArrayList;

import unnamed.AppListItem;
import unnamed.ArrayUtil;
import unnamed.NavigationHelper;
import unnamed.ScheduledRefresh;
import unnamed.WidgetAppListSource;
import unnamed.WidgetAppearanceHelper;
import unnamed.WidgetRefreshTask;

public class RecentAppsCarouselWidget extends AppWidgetProvider {

    /**
     * The widget's own refresh button sends this back to this provider, and onReceive intercepts
     * it before the framework dispatch.
     */
    public static final String ACTION_REFRESH = "flar2.appdashboard.widgets.recentCarousel.ACTION_REFRESH";
    public static final String ACTION_ROTATE_LEFT = "flar2.appdashboard.widgets.action.CAROUSEL_ROTATE_LEFT";
    public static final String ACTION_ROTATE_RIGHT = "flar2.appdashboard.widgets.action.CAROUSEL_ROTATE_RIGHT";

    private static final String PREFS_NAME = "recent_apps_carousel_widget_prefs";
    /**
     * The main-looper handler and the last refresh posted to it are static, so each
     * scheduleRefresh call, from any provider instance, can cancel the run posted by the previous
     * call.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static ScheduledRefresh pendingRefresh;

    @Override
    public final void onEnabled(Context context) {
        WidgetAppearanceHelper.scheduleRefresh(context.getApplicationContext());
        scheduleRefresh(context);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Without ids there is nothing to refresh, so no task is started and goAsync is not
        // called.
        if (appWidgetIds == null || appWidgetIds.length == 0) return;
        
        // The refresh runs on the background pool; goAsync keeps the broadcast alive until it finishes
        final int[] safeIds = appWidgetIds.clone();
        final Context appCtx = context.getApplicationContext();
        // The task gets a copy of the ids and the application context, so it holds neither the
        // framework's array nor the receiver context after onUpdate returns.
        MainApp.threadPool.submit(new WidgetRefreshTask(appCtx, safeIds, true, goAsync(), (byte) 0));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_REFRESH.equals(intent.getAction())) {
            // Only a refresh that carries a valid widget id is handled here, and only for that one
            // widget; without an id it falls through to super.onReceive like any other broadcast.
            final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                final int[] ids = new int[]{appWidgetId};
                final Context appCtx = context.getApplicationContext();
                
                MainApp.threadPool.submit(new WidgetRefreshTask(appCtx, ids, false, goAsync(), (byte) 0));
                // Returning skips super.onReceive, so the framework's own dispatch does not also
                // run for this broadcast.
                return;
            }
        }
        super.onReceive(context, intent);
    }

    /**
     * Builds the full RemoteViews for one widget and pushes them with updateAppWidget. The action
     * receiver calls it after a rotation and the configure activity after saving, and the list
     * loading and icon drawing run on the calling thread.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        WidgetAppListSource appSource = new WidgetAppListSource(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_recent_apps_carousel);

        int mode = appSource.getWidgetFilter(appWidgetId);
        Context sourceContext = appSource.context;
        // Filter modes 1, 2 and 3 each pick their own title; 0 or any other value falls back to
        // the combined new-and-updated title.
        String title = mode == 1
                ? sourceContext.getString(R.string.widget_new_only)
                : (mode == 2
                ? sourceContext.getString(R.string.widget_updated_only)
                : (mode == 3 ? sourceContext.getString(R.string.updates_available)
                : sourceContext.getString(R.string.widget_new_and_updated)));
        views.setTextViewText(R.id.widget_title, title);

        Intent navIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("myapp://flar2.appdashboard/updated"));
        navIntent.setPackage(context.getPackageName());
        navIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each request code adds the widget id to a different base per click target, so each
        // widget's buttons get their own PendingIntents instead of sharing one.
        PendingIntent navPending = PendingIntent.getActivity(context, 40000 + appWidgetId, navIntent, NavigationHelper.defaultPendingFlags());
        views.setOnClickPendingIntent(R.id.widget_header, navPending);

        Intent settingsIntent = new Intent(context, RecentAppsCarouselWidgetConfigureActivity.class);
        settingsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A data URI that differs per widget makes the intents differ under Intent.filterEquals,
        // which the system uses when it matches existing PendingIntents.
        settingsIntent.setData(Uri.parse("widget://carousel/settings/" + appWidgetId));
        PendingIntent settingsPending = PendingIntent.getActivity(
                context,
                45000 + appWidgetId,
                settingsIntent,
                NavigationHelper.defaultPendingFlags()
        );
        views.setOnClickPendingIntent(R.id.widget_settings, settingsPending);

        Intent refreshIntent = new Intent(context, RecentAppsCarouselWidget.class);
        refreshIntent.setAction(ACTION_REFRESH);
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        refreshIntent.setData(Uri.parse("widget://carousel/refresh/" + appWidgetId));
        PendingIntent refreshPending = PendingIntent.getBroadcast(
                context,
                46000 + appWidgetId,
                refreshIntent,
                NavigationHelper.defaultPendingFlags()
        );
        views.setOnClickPendingIntent(R.id.widget_refresh, refreshPending);

        ArrayList<AppListItem> items = appSource.loadAppList(appWidgetId);
        // An empty list hides the carousel, shows a message for the filter and time window, pushes
        // the views and returns before any index or icon work, so the items.get calls below never
        // see an empty list.
        if (items.isEmpty()) {
            views.setViewVisibility(R.id.widget_empty, android.view.View.VISIBLE);
            views.setViewVisibility(R.id.carousel_content, android.view.View.GONE);

            int filterMode = appSource.getWidgetFilter(appWidgetId);
            String empty;
            if (filterMode == 3) {
                empty = sourceContext.getString(R.string.no_updates_available);
            } else {
                long window = appSource.getWidgetRange(appWidgetId);
                // Only the exact 24-hour and 30-day values get their own label; any other stored
                // window is described as 7 days, the configure activity's default.
                String range = window == 86400000L
                        ? sourceContext.getString(R.string.widget_range_24h)
                        : (window == 2592000000L
                        ? sourceContext.getString(R.string.widget_range_30d)
                        : sourceContext.getString(R.string.widget_range_7d));
                empty = filterMode == 1
                        ? sourceContext.getString(R.string.widget_empty_new, range)
                        : (filterMode == 2
                        ? sourceContext.getString(R.string.widget_empty_updated, range)
                        : sourceContext.getString(R.string.widget_empty_all, range));
            }
            views.setTextViewText(R.id.widget_empty, empty);

            WidgetAppearanceHelper.applyBackground(context, views, appWidgetId);
            WidgetAppearanceHelper.applyHeader(context, views, R.id.widget_header, appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, views);
            return;
        }

        views.setViewVisibility(R.id.widget_empty, android.view.View.GONE);
        views.setViewVisibility(R.id.carousel_content, android.view.View.VISIBLE);

        SharedPreferences prefs = sourceContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int index = prefs.getInt("widget_index_" + appWidgetId, 0);
        if (index < 0) index = 0;
        // A saved index past the end, for example 6 after the list shrank to 4 items, is pulled
        // back to 3 and written back, so the receiver and later renders start from it.
        if (index >= items.size()) {
            index = items.size() - 1;
            prefs.edit().putInt("widget_index_" + appWidgetId, index).apply();
        }

        // The neighbours wrap: with 4 items and index 0, left is (0-1+4)%4 = 3 and right is 1;
        // with one item, all three slots show the same app.
        int leftIndex = (index - 1 + items.size()) % items.size();
        int rightIndex = (index + 1) % items.size();

        AppListItem left = items.get(leftIndex);
        AppListItem center = items.get(index);
        AppListItem right = items.get(rightIndex);

        // Side icons are drawn at 32 dp and the center icon at 56 dp; side labels are cut to 10
        // characters, while the center label is shown whole.
        views.setImageViewBitmap(R.id.left_icon, loadIconBitmap(32, context, left.packageName));
        views.setTextViewText(R.id.left_name, truncate(left.label, 10));

        views.setImageViewBitmap(R.id.center_icon, loadIconBitmap(56, context, center.packageName));
        views.setTextViewText(R.id.center_name, center.label);
        // In update-available mode the meta line is the item's detail alone; in the other modes,
        // the last-used text for center.time is appended after a bullet.
        if (appSource.getWidgetFilter(appWidgetId) == 3) {
            views.setTextViewText(R.id.center_meta, center.detail);
        } else {
            views.setTextViewText(R.id.center_meta,
                   center.detail + " • " + Tools.getLastUsedText(context, center.time));
        }

        views.setImageViewBitmap(R.id.right_icon, loadIconBitmap(32, context, right.packageName));
        views.setTextViewText(R.id.right_name, truncate(right.label, 10));

        // When the configure activity has not saved a tap action, it defaults to "details";
        // WidgetTrampolineActivity receives it together with the package.
        String tap = sourceContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString("widget_tap_" + appWidgetId, "details");
        Intent centerIntent = new Intent(context, WidgetTrampolineActivity.class);
        centerIntent.putExtra("extra_package_name", center.packageName);
        centerIntent.putExtra("extra_tap_action", tap);
        centerIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The URI holds the package and the current time, so each render builds an intent that
        // differs from the one built on the previous render.
        centerIntent.setData(Uri.parse("content://flar2.appdashboard.widgets/carousel/open/" + appWidgetId + "/" + center.packageName + "/" + System.currentTimeMillis()));
        PendingIntent centerPending = PendingIntent.getActivity(context, 50000 + appWidgetId, centerIntent, NavigationHelper.trampolinePendingFlags());
        views.setOnClickPendingIntent(R.id.center_card, centerPending);

        Intent leftIntent = new Intent(context, RecentAppsCarouselActionReceiver.class);
        leftIntent.setAction(ACTION_ROTATE_LEFT);
        leftIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        leftIntent.setData(Uri.parse("content://flar2.appdashboard.widgets/carousel/left/" + appWidgetId + "/" + System.currentTimeMillis()));
        PendingIntent leftPending = PendingIntent.getBroadcast(
                context,
                60000 + appWidgetId,
                leftIntent,
                NavigationHelper.defaultPendingFlags()
        );
        views.setOnClickPendingIntent(R.id.left_arrow, leftPending);
        // The arrow and the side preview share one PendingIntent, so tapping either one moves the
        // carousel in the same direction.
        views.setOnClickPendingIntent(R.id.left_preview, leftPending);

        Intent rightIntent = new Intent(context, RecentAppsCarouselActionReceiver.class);
        rightIntent.setAction(ACTION_ROTATE_RIGHT);
        rightIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        rightIntent.setData(Uri.parse("content://flar2.appdashboard.widgets/carousel/right/" + appWidgetId + "/" + System.currentTimeMillis()));
        PendingIntent rightPending = PendingIntent.getBroadcast(
                context,
                70000 + appWidgetId,
                rightIntent,
                NavigationHelper.defaultPendingFlags()
        );
        views.setOnClickPendingIntent(R.id.right_arrow, rightPending);
        views.setOnClickPendingIntent(R.id.right_preview, rightPending);

        // In both branches, the background and header styling are applied last, just before the
        // views are pushed.
        WidgetAppearanceHelper.applyBackground(context, views, appWidgetId);
        WidgetAppearanceHelper.applyHeader(context, views, R.id.widget_header, appWidgetId);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        // For each deleted id, removes the four per-widget keys that the configure activity and
        // the receiver write, then lets WidgetAppearanceHelper clear its own data for that id.
        if (appWidgetIds == null) return;
        Context appContext = context.getApplicationContext();
        for (int appWidgetId : appWidgetIds) {
            appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .remove("widget_filter_" + appWidgetId)
                    .remove("widget_range_" + appWidgetId)
                    .remove("widget_tap_" + appWidgetId)
                    .remove("widget_index_" + appWidgetId)
                    .apply();
            WidgetAppearanceHelper.clearWidget(context, appWidgetId);
        }
    }

    @Override
    public final void onDisabled(Context context) {
        // The framework calls this when the last instance of this widget is removed.
        super.onDisabled(context);
        WidgetAppearanceHelper.scheduleRefresh(context.getApplicationContext());
    }



    public static Bitmap loadIconBitmap(int sizeDp, Context context, String pkg) {
        // The pixel size is dp times the display density; for example, 56 dp at density 2.75 gives
        // 154 px. A non-positive result falls back to 120 px.
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
        if (size <= 0) size = 120;
        Drawable icon = null;
        // The icon comes from ArrayUtil.loadIcon first, then the package manager, then the app's
        // own launcher drawable; failures in either lookup are swallowed, so a package that cannot
        // be found still gets an icon.
        try {
            icon = ArrayUtil.loadIcon(context, pkg);
        } catch (Exception ignored) {
        }
        if (icon == null) {
            try {
                icon = context.getPackageManager().getApplicationIcon(pkg);
            } catch (Exception e) {
                icon = context.getDrawable(R.drawable.ic_launcher_big);
            }
        }
        if (icon == null) {
            icon = context.getDrawable(R.drawable.ic_launcher_big);
        }
        // The drawable is stretched onto a square ARGB bitmap so that it can be passed through
        // setImageViewBitmap.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        icon.setBounds(0, 0, size, size);
        icon.draw(canvas);
        return bitmap;
    }

    private static String truncate(String value, int max) {
        // Null becomes an empty string; a longer string keeps max-1 characters plus an ellipsis,
        // so a 14-character label with max 10 becomes 9 characters and "…", 10 in all.
        if (value == null) return "";
        if (value.length() <= max) return value;
        return value.substring(0, Math.max(0, max - 1)) + "…";
    }

    /**
     * Debounces refreshes: each call cancels the previously posted ScheduledRefresh and posts a
     * new one 1 second later, so a burst of calls within that second leads to a single run.
     */
    public static void scheduleRefresh(Context context) {
        final Context appContext = context.getApplicationContext();

        if (pendingRefresh != null) {
            mainHandler.removeCallbacks(pendingRefresh);
        }

        pendingRefresh = new ScheduledRefresh(appContext, (byte) 15);
        mainHandler.postDelayed(pendingRefresh, 1000L);
    }
}
