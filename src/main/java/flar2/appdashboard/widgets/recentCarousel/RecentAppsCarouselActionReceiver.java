/*
 * Moves a recent-apps carousel widget one position left or right when its arrow or side preview is
 * tapped. onReceive checks the action and widget id in the broadcast, reloads that widget's app
 * list through WidgetAppListSource, clamps the stored position into the list, steps it with
 * wrap-around, saves it under "widget_index_<id>" in the carousel prefs, and asks
 * RecentAppsCarouselWidget.updateWidget to redraw. The other static methods are one-line wrappers
 * over Intent, SharedPreferences, List and StringBuilder calls.
 */
package flar2.appdashboard.widgets.recentCarousel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import unnamed.WidgetAppListSource;

public class RecentAppsCarouselActionReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Rotates the widget's carousel one app left or right (wrapping round) and redraws it.
        String action = readAction(intent);
        boolean left = stringEquals(RecentAppsCarouselWidget.ACTION_ROTATE_LEFT, action);
        // A missing id reads as 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, so such
        // broadcasts are dropped below, along with any action other than the two rotate actions.
        int appWidgetId = readIntExtra(intent, android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        if ((!left && !stringEqualsCheck(RecentAppsCarouselWidget.ACTION_ROTATE_RIGHT, action)) || appWidgetId == 0) {
            return;
        }
        Context appContext = appContext(context);
        ArrayList items = loadRecentItems(new WidgetAppListSource(appContext), appWidgetId);
        // With no items there is no position to move, so the stored index is left as it is and the
        // widget is not redrawn.
        if (isListEmpty(items)) {
            return;
        }
        SharedPreferences prefs = openPrefs(appContext, "recent_apps_carousel_widget_prefs", Context.MODE_PRIVATE);
        // Clamps the stored position to 0..size-1, since the list may have shrunk after it was
        // saved; for example, a stored 7 with 5 items becomes 4.
        int index = Math.min(Math.max(readInt(prefs, "widget_index_" + appWidgetId, 0), 0), listSize(items) - 1);
        // Adding size-1 instead of subtracting 1 keeps the sum non-negative, so the modulo wraps:
        // with 5 items, left from 0 gives (0+4)%5 = 4 and right from 4 gives (4+1)%5 = 0.
        index = (index + (left ? listCount(items) - 1 : 1)) % listLength(items);
        applyEditor(putIntValue(openEditor(prefs), "widget_index_" + appWidgetId, index));
        // The redraw reads the index written just above; apply() updates the in-memory preferences
        // at once, so updateWidget sees the new value before it reaches disk.
        RecentAppsCarouselWidget.updateWidget(appContext, android.appwidget.AppWidgetManager.getInstance(appContext), appWidgetId);
    }

    public static boolean stringEquals(String value, Object other) {
        return value.equals(other);
    }

    public static boolean stringEqualsCheck(String value, Object other) {
        return value.equals(other);
    }

    public static String readAction(Intent intent) {
        return intent.getAction();
    }

    public static String readActionAgain(Intent intent) {
        return intent.getAction();
    }

    public static Context appContext(Context context) {
        return context.getApplicationContext();
    }

    public static int readInt(SharedPreferences prefs, String key, int def) {
        return prefs.getInt(key, def);
    }

    public static int readIntExtra(Intent intent, String key, int def) {
        return intent.getIntExtra(key, def);
    }

    public static SharedPreferences openPrefs(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    public static SharedPreferences openPrefsAgain(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    public static SharedPreferences.Editor openEditor(SharedPreferences prefs) {
        return prefs.edit();
    }

    public static boolean isListEmpty(List items) {
        return items.isEmpty();
    }

    public static SharedPreferences.Editor putIntValue(SharedPreferences.Editor editor, String key, int value) {
        return editor.putInt(key, value);
    }

    public static int listSize(List items) {
        return items.size();
    }

    public static int listCount(List items) {
        return items.size();
    }

    public static int listLength(List items) {
        return items.size();
    }

    public static int listTotal(List items) {
        return items.size();
    }

    public static String builderToString(StringBuilder builder) {
        return builder.toString();
    }

    public static String builderToStringAgain(StringBuilder builder) {
        return builder.toString();
    }

    public static StringBuilder appendInt(StringBuilder builder, int value) {
        return builder.append(value);
    }

    public static StringBuilder appendIntAgain(StringBuilder builder, int value) {
        return builder.append(value);
    }

    public static void applyEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static ArrayList loadRecentItems(WidgetAppListSource source, int appWidgetId) {
        return source.loadAppList(appWidgetId);
    }
}
