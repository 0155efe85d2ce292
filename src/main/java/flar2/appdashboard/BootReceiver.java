/*
 * A broadcast receiver whose onReceive does nothing. Its static helpers are thin wrappers around
 * Intent.getAction, Context.getApplicationContext and String.equals.
 */
package flar2.appdashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

     public static String actionOf(Intent intent) {
        return intent.getAction();
    }

     public static Context applicationContextOf(Context context) {
        return context.getApplicationContext();
    }

     public static boolean stringEquals(String str, Object other) {
        // Throws NullPointerException when str is null; a null other just gives false.
        return str.equals(other);
    }

     public static Context appContextOf(Context context) {
        return context.getApplicationContext();
    }

     public static Context toApplicationContext(Context context) {
        return context.getApplicationContext();
    }

     public static Context resolveApplicationContext(Context context) {
        return context.getApplicationContext();
    }

    /**
     * The empty body means every delivered broadcast is accepted and ignored.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
