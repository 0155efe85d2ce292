/*
 * Runs one deferred MainActivity job chosen by taskId. Case 0 schedules the trial notification
 * worker. Cases 2 and 3 register the activity's package and system-app broadcast receivers with
 * the activity's own filters. Case 1 and every other id call AppHelpers.maybeRequestReview, each
 * passing a different long interval. Every job reads its objects from the activity at run time, so
 * the receivers and filters must already be set up when this runs.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import flar2.appdashboard.MainActivity;
import flar2.appdashboard.utils.TrialNotifWorker;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class DelayedTaskRunner implements Runnable {

  public final byte taskId;
  public final MainActivity activity;


  public DelayedTaskRunner(MainActivity activity, byte taskId) {
    this.taskId = taskId;
    this.activity = activity;
  }

  @Override
  public final void run() {
    byte taskId = this.taskId;
    MainActivity activity = this.activity;
    switch (taskId) {
      case 0: {
        boolean backupRunning = MainActivity.isBackupRunning;
        Context applicationContext = activity.getApplicationContext();

        androidx.work.OneTimeWorkRequest.Builder builder = new androidx.work.OneTimeWorkRequest.Builder(TrialNotifWorker.class);
        // The worker fires six days after it is enqueued.
        builder.setInitialDelay(6L, TimeUnit.DAYS);

        androidx.work.OneTimeWorkRequest request = builder.build();
        androidx.work.WorkManager instance = androidx.work.WorkManager.getInstance(applicationContext);
        // The unique name together with REPLACE means a second run cancels the pending request and
        // starts the six-day delay again, so only one request stays queued.
        instance.beginUniqueWork("TrialNotifyWorker", androidx.work.ExistingWorkPolicy.REPLACE, request).enqueue();
        break;
      }

      case 1: {
        boolean backupRunning = MainActivity.isBackupRunning;
        // 604800000 is seven days if counted in milliseconds (7 × 24 × 3600 × 1000).
        AppHelpers.maybeRequestReview(activity, 604800000L);
        break;
      }

      case 2: {
        boolean backupRunning = MainActivity.isBackupRunning;

        // Any exception from registering is swallowed, so a failure leaves this receiver
        // unregistered without notice.
        try {
          int osVersion = Build.VERSION.SDK_INT;
          TagReceiver packageReceiver = activity.packageReceiver;

          IntentFilter packageFilter = activity.packageFilter;
          // From API 33 the overload with export flags is used. This receiver is not exported, so
          // broadcasts sent by other apps do not reach it.
          if (osVersion >= 33) {
            activity.registerReceiver(packageReceiver, packageFilter, Context.RECEIVER_NOT_EXPORTED);
          } else {
            activity.registerReceiver(packageReceiver, packageFilter);
          }

        } catch (Exception e) {
        }
        break;
      }

      case 3: {
        boolean backupRunning = MainActivity.isBackupRunning;
        try {
          int osVersion = Build.VERSION.SDK_INT;

          TagReceiver systemReceiver = activity.systemAppReceiver;

          IntentFilter systemFilter = activity.systemAppFilter;
          if (osVersion >= 33) {
            // This receiver, unlike the package receiver, is registered as exported.
            activity.registerReceiver(systemReceiver, systemFilter, Context.RECEIVER_EXPORTED);
          } else {
            activity.registerReceiver(systemReceiver, systemFilter);
          }

        } catch (Exception e) {
        }
        break;
      }

      default: {
        boolean backupRunning = MainActivity.isBackupRunning;
        // 8640000000 is one hundred days if counted in milliseconds. The long literal is needed
        // because the value is larger than an int can hold.
        AppHelpers.maybeRequestReview(activity, 8640000000L);
        break;
      }
    }
  }
}
