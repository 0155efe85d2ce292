/*
 * Supplies the update-list widget's rows. onDataSetChanged reloads them from WidgetAppListSource
 * using the widget's stored filter and range. getViewAt turns one row into a RemoteViews with
 * text, an icon URI and a click fill-in. The rows list is the only state shared between reloading
 * and rendering, and each reload replaces it whole; kind is stored but unused.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import flar2.appdashboard.R;

import java.util.ArrayList;

/**
 * Rows of the update-list widget's stack: the apps of the widget's filter (AppBackupHelper
 * filter pref: 0 new and updated, 1 new, 2 updated, 3 update available) over the widget's range
 * ("range_", 7 days unset), newest first. Each row shows icon, name, status and time; a tap opens
 * the app's details, or the app ("tap_action_" "launch"), through the widget's click template.
 */
public final class UpdateAvailableRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    public final byte kind;
    public final Context context;
    public final int appWidgetId;
    public ArrayList<AppListItem> rows = new ArrayList<>();

    public UpdateAvailableRemoteViewsFactory(byte kind, Context context, Intent intent) {
        this.kind = kind;
        this.context = context;
        // A missing widget id falls back to INVALID_APPWIDGET_ID, and the per-widget preference
        // keys are then built from that value.
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDataSetChanged() {
        int filter = AppBackupHelper.getFilterPref(context, appWidgetId);
        // The default 604800000 ms is 7 × 24 × 3,600,000, one week, used when no "range_" entry
        // exists for this widget id.
        rows = new WidgetAppListSource(context).loadAppList(filter, AppBackupHelper.getPrefs(context).getLong("range_" + appWidgetId, 604800000L));
    }

    @Override
    public void onDestroy() {
        // Only empties the list; rows stays non-null, so later getCount calls return 0.
        rows.clear();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_update_item);
        // Out-of-range positions return the unfilled layout instead of throwing
        // IndexOutOfBoundsException.
        if (position < 0 || position >= rows.size()) {
            return views;
        }
        AppListItem row = rows.get(position);
        views.setTextViewText(R.id.item_title, row.label);
        views.setTextViewText(R.id.summary, row.detail);
        // A time of 0 or less leaves the field empty. Otherwise the relative time is shown at
        // minute resolution: a time 90 minutes ago shows as "1 hour ago". It goes into the version
        // view, not a dedicated time view.
        views.setTextViewText(R.id.version, row.time > 0
                ? DateUtils.getRelativeTimeSpanString(row.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
                : "");
        long versionCode = 0;
        // A package that is no longer installed keeps versionCode 0, which still yields an icon
        // URI.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(row.packageName, 0);
            versionCode = androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(info);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The icon comes from UpdateAvailableWidgetIconProvider, so the launcher process can load it.
        views.setImageViewUri(R.id.icon, AppBackupHelper.buildIconUri(row.packageName, versionCode));

        Intent fillIn = new Intent();
        fillIn.putExtra("extra_package_name", row.packageName);
        fillIn.putExtra("extra_tap_action", AppBackupHelper.getPrefs(context).getString("tap_action_" + appWidgetId, "details"));
        // The fill-in carries the package and the tap action, "details" by default, and merges
        // into the click template set on the collection.
        views.setOnClickFillInIntent(R.id.widget_item_root, fillIn);
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids hash the package name, so a row keeps its id when rows move; positions past the end
        // fall back to the position itself.
        return position < rows.size() ? rows.get(position).packageName.hashCode() : position;
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids are claimed because getItemId derives them from the package rather than the
        // position.
        return true;
    }
}
