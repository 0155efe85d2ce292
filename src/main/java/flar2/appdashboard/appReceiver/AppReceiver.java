/*
 * Receives broadcasts but ignores them, because onReceive has an empty body.
 */
package flar2.appdashboard.appReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
    }

}
