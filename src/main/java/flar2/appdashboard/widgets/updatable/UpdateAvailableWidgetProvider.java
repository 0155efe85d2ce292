/*
 * Draws and maintains the update-list widgets. updateWidget builds one widget's RemoteViews: a
 * title and empty text chosen by the stored filter mode, a collection bound to
 * UpdateAvailableWidgetService, a click template for its items, and refresh and settings buttons.
 * It then applies the stored appearance and pushes the views. onUpdate, refreshAll and the refresh
 * broadcast all run through updateWidget. onDeleted removes the same per-widget keys that the
 * config activity writes.
 */
package flar2.appdashboard.widgets.updatable;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import flar2.appdashboard.R;
import flar2.appdashboard.widgets.WidgetTrampolineActivity;

import unnamed.AppBackupHelper;
import unnamed.WidgetAppearanceHelper;
import unnamed.NavigationHelper;

public class UpdateAvailableWidgetProvider extends AppWidgetProvider {

    public static void refreshAll(Context context) {
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        ComponentName cn = new ComponentName(context, UpdateAvailableWidgetProvider.class);
        int[] ids = mgr.getAppWidgetIds(cn);
        // Marking the collection stale makes its factory reload its data. Rebuilding each widget
        // afterwards also refreshes the title, buttons and appearance.
        mgr.notifyAppWidgetViewDataChanged(ids, R.id.update_stack_view);
        for (int id : ids) {
            updateWidget(context, mgr, id);
        }
    }

    public static void updateWidget(Context context, AppWidgetManager mgr, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_update_available);

        int filterMode = AppBackupHelper.getFilterPref(context, appWidgetId);
        // Mode 1 shows the new-only title, 2 the updated-only title and 0 the combined title; any
        // other value, including 3, shows "updates available".
        views.setTextViewText(R.id.widget_title, filterMode == 1
                ? context.getString(R.string.widget_new_only)
                : filterMode == 2
                ? context.getString(R.string.widget_updated_only)
                : filterMode == 0
                ? context.getString(R.string.widget_new_and_updated)
                : context.getString(R.string.updates_available));
        int emptyMode = AppBackupHelper.getFilterPref(context, appWidgetId);
        views.setTextViewText(R.id.empty_view, emptyMode == 3
                ? context.getString(R.string.no_updates_available)
                : emptyMode == 1
                ? context.getString(R.string.widget_empty_new_simple)
                : emptyMode == 2
                ? context.getString(R.string.widget_empty_updated_simple)
                : context.getString(R.string.widget_empty_all_simple));

        // Attach RemoteViews service
        Intent intent = new Intent(context, UpdateAvailableWidgetService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Encoding the intent into its own data URI makes the bind intents differ per widget id,
        // so the system does not hand every widget the same collection factory.
        Uri data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME));
        intent.setData(data);
        views.setRemoteAdapter(R.id.update_stack_view, intent);
        views.setEmptyView(R.id.update_stack_view, R.id.empty_view);

        Intent templateIntent = new Intent(context, WidgetTrampolineActivity.class);
        templateIntent.setAction("flar2.appdashboard.widgets.updatable.ACTION_OPEN_ITEM");
        templateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        Uri templateData = Uri.parse("appdash-updatable-template://" + appWidgetId);
        templateIntent.setData(templateData);
        // Uses mutable flags because each item's fill-in intent must be merged into this template.
        // The widget id as request code keeps templates apart between widgets.
        PendingIntent clickTemplate = PendingIntent.getActivity(context, appWidgetId, templateIntent, NavigationHelper.mutablePendingIntentFlags());
        views.setPendingIntentTemplate(R.id.update_stack_view, clickTemplate);

        // Refresh button broadcast
        Intent refreshIntent = new Intent(context, UpdateAvailableWidgetProvider.class);
        refreshIntent.setAction("flar2.appdashboard.widgets.updatable.ACTION_REFRESH");
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        Uri refreshData = Uri.parse("appdash-updatable-refresh://" + appWidgetId);
        refreshIntent.setData(refreshData);
        // The offset of 10000 on the request code and the per-widget data URI keep each widget's
        // refresh PendingIntent distinct from its item template.
        PendingIntent refreshPending = PendingIntent.getBroadcast(context, appWidgetId + 10000, refreshIntent, NavigationHelper.pendingIntentFlags());
        views.setOnClickPendingIntent(R.id.refresh_button, refreshPending);

        Intent settingsIntent = new Intent(context, UpdateAvailableWidgetConfigActivity.class);
        settingsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri settingsData = Uri.parse("widget://updatable/settings/" + appWidgetId);
        settingsIntent.setData(settingsData);
        // The offset of 50000 and the widget-specific data keep the settings PendingIntent apart
        // from the other two. FLAG_ACTIVITY_NEW_TASK is set because the activity starts from
        // outside any task.
        PendingIntent settingsPending = PendingIntent.getActivity(context, 50000 + appWidgetId, settingsIntent, NavigationHelper.pendingIntentFlags());
        views.setOnClickPendingIntent(R.id.widget_settings, settingsPending);

        WidgetAppearanceHelper.applyBackground(context, views, appWidgetId);
        WidgetAppearanceHelper.applyHeader(context, views, R.id.widget_header, appWidgetId);
        mgr.updateAppWidget(appWidgetId, views);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager mgr, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, mgr, appWidgetId);
        }
        super.onUpdate(context, mgr, appWidgetIds);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The superclass first dispatches the standard widget broadcasts to onUpdate, onDeleted,
        // onEnabled and onDisabled.
        super.onReceive(context, intent);
        if (intent != null && intent.getAction() != null && "flar2.appdashboard.widgets.updatable.ACTION_REFRESH".equals(intent.getAction())) {
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, UpdateAvailableWidgetProvider.class);
            // A tap on any one widget's refresh button refreshes every widget of this provider,
            // not only the one named in the extra.
            int[] ids = mgr.getAppWidgetIds(cn);
            mgr.notifyAppWidgetViewDataChanged(ids, R.id.update_stack_view);
            for (int id : ids) {
                updateWidget(context, mgr, id);
            }
        }
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            // These keys match the four that saveAndFinish writes; clearWidget handles the
            // appearance settings stored through WidgetAppearanceHelper.
            AppBackupHelper.getPrefs(context).edit()
                    .remove("tap_action_" + appWidgetId)
                    .remove("card_color_" + appWidgetId)
                    .remove("filter_" + appWidgetId)
                    .remove("range_" + appWidgetId)
                    .apply();
            WidgetAppearanceHelper.clearWidget(context, appWidgetId);
        }
    }

    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        // The first widget being added and the last one being removed both (re)schedule the refresh.
        WidgetAppearanceHelper.scheduleRefresh(context.getApplicationContext());
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        WidgetAppearanceHelper.scheduleRefresh(context.getApplicationContext());
    }
}
