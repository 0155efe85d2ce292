/*
 * A Handler that, on message 1, checks the availability status against ServicesVersion.VERSION.
 * For statuses 1, 2, 3 and 9 it posts an error notification whose tap opens the checker's error
 * intent; the notification gets no tap action when there is no intent. Any other status does
 * nothing, and any other message is logged as a warning.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class ApiAvailabilityHandler extends MainLooperHandler {
    public final AvailabilityChecker apiHelper;
    public final Context appContext;

    public ApiAvailabilityHandler(AvailabilityChecker apiHelper, Context context) {
        // Runs on the calling thread's looper when it has one, and falls back to the main looper
        // otherwise.
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), (byte) 0);
        this.apiHelper = apiHelper;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
        if (what == 1) {
            int minVersion = ServicesVersion.VERSION;
            AvailabilityChecker checker = this.apiHelper;
            Context context = this.appContext;
            int status = checker.getStatusCode(context, minVersion);
            int versionCode = ServicesInfo.versionCode;
            if (status == 1 || status == 2 || status == 3 || status == 9) {
                Intent intent = checker.getErrorIntent(status, context, "");
                checker.showErrorNotification(context, status, intent == null ? null : PendingIntent.getActivity(context, 0, intent, 201326592));
                return;
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Don't know how to handle this message: ");
        sb.append(what);
        Log.w("GoogleApiAvailability", sb.toString());
    }
}
