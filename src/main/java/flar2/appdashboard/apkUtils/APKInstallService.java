/*
 * Receives PackageInstaller status callbacks as service starts, acts on each one once, then stops.
 * A pending user action starts the system confirmation screen and broadcasts the dialog action
 * inside this app's package. Any other status is handed to an InstallResultTask posted on the main
 * looper: at once for success, and after 450 ms otherwise.
 */
package flar2.appdashboard.apkUtils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import unnamed.InstallResultTask;

public class APKInstallService extends Service {
    public static final int DEFAULT_VALUE = 0;

    public final void handleStatus(Intent intent) {
        if (intent == null) {
            return;
        }
        // -1 is STATUS_PENDING_USER_ACTION and 0 is STATUS_SUCCESS; a missing status reads as -999
        // and takes the delayed failure path.
        int intExtra = intent.getIntExtra("android.content.pm.extra.STATUS", -999);
        if (intExtra != -1) {
            if (intExtra != 0) {
                long except = 450;
                Handler handler = new Handler();
                InstallResultTask runnable = new InstallResultTask((byte) 0, this, intent);
                handler.postDelayed(runnable, except);
                return;
            }
            Handler handler2 = new Handler();
            InstallResultTask runnable2 = new InstallResultTask((byte) 0, this, intent);
            long except = 0;
            handler2.postDelayed(runnable2, except);
            return;
        }
        Intent intent2 = (Intent) intent.getParcelableExtra("android.intent.extra.INTENT");
        if (intent2 != null) {
            // FLAG_ACTIVITY_NEW_TASK is required when a Service starts an activity.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent notifyPrompt = new Intent("flar2.appdashboard.installservice.dialogreceiver");
        notifyPrompt.setPackage("flar2.appdashboard");
        sendBroadcast(notifyPrompt);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int i, int i2) {
        try {
            handleStatus(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        stopSelf();
        // 2 is START_NOT_STICKY, so the system does not restart the service with a null intent
        // after killing it.
        return 2;
    }
}
