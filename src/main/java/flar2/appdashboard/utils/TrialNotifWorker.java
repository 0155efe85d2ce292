/*
 * WorkManager worker that posts one notification titled with the app name; tapping it opens
 * MainActivity with the boolean extra TRIAL_MSG. It makes sure the channel exists, builds the
 * pending intent and posts. It reports success even when the system refuses to post.
 */
package flar2.appdashboard.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.R;

/**
 * Six days into the trial: a notification that opens the app with "TRIAL_MSG", so the trial
 * notice (TrialDialogFragment) shows.
 */
public class TrialNotifWorker extends Worker {
    static final String CHANNEL_ID = "trial";

    public TrialNotifWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating a channel whose id already exists does not add a second one, so the worker can
        // run again without harm.
        if (manager != null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, MainActivity.class);
        open.putExtra("TRIAL_MSG", true);
        // NEW_TASK allows starting an activity from the application context. CLEAR_TOP reuses an
        // existing MainActivity instead of stacking another one.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // UPDATE_CURRENT makes an existing matching pending intent carry the new extras; IMMUTABLE
        // stops the receiver from changing the intent.
        PendingIntent pending = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentIntent(pending)
                .setAutoCancel(true);
        try {
            // With a fixed id, a later post replaces this notification instead of adding a second
            // one.
            NotificationManagerCompat.from(context).notify(329, builder.build());
        } catch (SecurityException e) {
            // Notifications not permitted: nothing is shown.
        }
        return Result.success();
    }
}
