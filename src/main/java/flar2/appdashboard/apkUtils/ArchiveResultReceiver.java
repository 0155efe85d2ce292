/*
 * A broadcast receiver whose onReceive has an empty body, so a delivered broadcast causes no
 * action, bundled with static one-line helpers. Each helper forwards straight to a single
 * framework or repository call and returns its result unchanged, with no checks of its own, so a
 * null receiver argument throws just as the direct call would.
 */
package flar2.appdashboard.apkUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.widget.Toast;

import java.util.List;

import unnamed.AppInfoRepository;

public class ArchiveResultReceiver extends BroadcastReceiver {

    /**
     * Hands the list to AppInfoRepository.scheduleAppLoad; the raw List type means the element
     * type is not checked here.
     */
    public static void forwardList(AppInfoRepository appInfoRepository, List list) {
        appInfoRepository.scheduleAppLoad(list);
    }

    public static Intent addFlags(Intent intent, int flags) {
        return intent.addFlags(flags);
    }

    public static StringBuilder appendText(StringBuilder builder, String text) {
        return builder.append(text);
    }

    public static StringBuilder appendMore(StringBuilder builder, String text) {
        return builder.append(text);
    }

    public static String concat(String first, String second) {
        return first.concat(second);
    }

    public static Context getAppContext(Context context) {
        return context.getApplicationContext();
    }

    /**
     * Returns defaultValue when the extra is absent or is not an int.
     */
    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        return intent.getIntExtra(name, defaultValue);
    }

    public static Parcelable getParcelableExtra(Intent intent, String name) {
        return intent.getParcelableExtra(name);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * getStringExtra, readStringExtra and fetchStringExtra do the same thing, and each returns
     * null when the extra is absent.
     */
    public static String getStringExtra(Intent intent, String name) {
        return intent.getStringExtra(name);
    }

    public static String readStringExtra(Intent intent, String name) {
        return intent.getStringExtra(name);
    }

    public static String fetchStringExtra(Intent intent, String name) {
        return intent.getStringExtra(name);
    }

    public static boolean postDelayed(Handler handler, Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Throws NullPointerException on a null object rather than returning the text null.
     */
    public static String objectToString(Object object) {
        return object.toString();
    }

    public static String builderToString(StringBuilder builder) {
        return builder.toString();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
