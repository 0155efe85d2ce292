/*
 * Handles install status callbacks, one service start per callback. A pending user action routes
 * the confirmation intent through InstallIntentActivity and broadcasts the dialog action. Other
 * statuses go to an InstallResultTask posted on the main looper: kind 0 at once for success, and
 * kind 4 after 150 ms for anything else. The service stops itself after each start.
 */
package flar2.appdashboard.apkUtils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import unnamed.InstallResultTask;

public class BatchInstallService extends Service {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        // -1 marks a pending user action and 0 marks success; a missing status reads as -999 and
        // is treated as a failure.
        int intExtra = intent.getIntExtra("android.content.pm.extra.STATUS", -999);
        if (intExtra != -1) {
            int postdelay = 150;
            if (intExtra != 0) {
                new Handler().postDelayed(new InstallResultTask((byte) 4, this, intent), postdelay);
            } else {
                postdelay = 0;
                new Handler().postDelayed(new InstallResultTask((byte) 0, this, intent), postdelay);
            }
        } else {
            // Pending user action: the confirmation intent and session id go to
            // InstallIntentActivity, and a missing session id is passed as -1.
            // FLAG_ACTIVITY_NEW_TASK is required from a Service.
            Intent intent2 = (Intent) intent.getParcelableExtra("android.intent.extra.INTENT");
            int sessionId = intent.getIntExtra("android.content.pm.extra.SESSION_ID", -1);

            Intent activityIntent = new Intent(this, InstallIntentActivity.class);
            activityIntent.putExtra("install_intent", intent2);
            activityIntent.putExtra("session_id", sessionId);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(activityIntent);

            Intent notifyPrompt = new Intent("flar2.appdashboard.installservice.dialogreceiver");
            notifyPrompt.setPackage("flar2.appdashboard");
            sendBroadcast(notifyPrompt);
        }
        stopSelf();
        // Returns START_NOT_STICKY.
        return 2;
    }
}
