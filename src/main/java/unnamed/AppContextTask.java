/*
 * Schedules the next automatic backup when the dialog callback fires with kind 9. It reads the
 * auto backup mode, the stored time and the package list from FeatureFlags. It then moves the time
 * forward by whole days until it is not before now, and enqueues a one-time BackupWorker with that
 * delay. The work is unique and uses REPLACE, so each call takes the place of any pending auto
 * backup instead of adding another.
 */
package unnamed;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.worker.BackupWorker;

import java.util.Calendar;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * Work with only the application context, run through DialogCallback.
 * Kind 9 (auto backup switched on): unless auto backup runs "when updated", the next scheduled
 * run is queued at the stored time "pbabt" (the next day when that time has passed today), with
 * the packages of "abl", under the unique name and tag flar2.appdashboard.AUTOBACKUP.
 */
public final class AppContextTask implements DialogCallback.Owner {
    public final Context context;
    public final byte kind;

    public AppContextTask(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void runCallback(byte callbackKind) {
        // Only callback kind 9 schedules anything; other callback kinds return at once, and the
        // kind field is not consulted here.
        if (callbackKind != 9) {
            return;
        }
        String when = FeatureFlags.getString("pbab");
        // A null mode falls through to scheduling; only the exact "when updated" string returns
        // early.
        if (when != null && when.equals(context.getString(R.string.when_updated))) {
            return;
        }
        Calendar now = Calendar.getInstance();
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(FeatureFlags.getLong("pbabt"));
        // Steps forward 24 hours at a time until the stored time is not before now, so a time
        // stored days ago still lands on its next daily occurrence. Example: stored 08:00
        // yesterday and now 10:00 today gives 08:00 tomorrow and a delay of 22 hours. A time equal
        // to now stays as it is and gives zero delay.
        while (next.before(now)) {
            next.add(Calendar.HOUR_OF_DAY, 24);
        }
        long delay = next.getTimeInMillis() - now.getTimeInMillis();

        HashSet<String> apps = FeatureFlags.getStringSet("abl");
        // The set must be non-null for toArray; an empty set gives an empty packages array and the
        // work is still queued.
        String[] packages = apps.toArray(new String[0]);
        Data input = new Data.Builder().putStringArray("packages", packages).putBoolean("onetime", false).build();
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(BackupWorker.class)
                .setConstraints(constraints)
                .addTag("flar2.appdashboard.AUTOBACKUP")
                .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                .setInputData(input)
                .build();
        // REPLACE cancels any pending work under the same unique name, so calling this again
        // reschedules rather than stacking runs.
        WorkManager.getInstance(context).enqueueUniqueWork("flar2.appdashboard.AUTOBACKUP", ExistingWorkPolicy.REPLACE, request);
    }
}
