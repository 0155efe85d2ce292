/*
 * Handles a dialog button click by switching on h.kind and casting h.target to the screen that
 * owns the dialog. Kind 3 adds a tag selection's keys to the saved string set "ppts" and then
 * refreshes a sync controller if one exists. Kind 11 saves the "dpd" consent flag, submits one
 * immediate refresh task to MainApp.threadPool, registers a unique daily WorkManager job, and then
 * posts a "play_data_consent_granted" fragment result. Every other kind saves the clicked position
 * on the widget configuration screen and redraws it. Within each branch, state is saved before
 * follow-up work runs.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import flar2.appdashboard.MainApp;
import flar2.appdashboard.playData.PlayDataRefreshWorker;
import flar2.appdashboard.widgets.tags.TagWidgetConfigActivity;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Stays out of the build: the DialogClickHandler kinds 3, 11 and default (above 11) of the screens
 * TagSettingsDialogFragment, PlayDataFragment and TagWidgetConfigActivity, which no source file
 * holds, moved unchanged out of DialogClickHandler.onClick's switch. No code builds these kinds;
 * put them back into the switch when the screens are written.
 */
final class DialogClickHandler_ScreenParts {
    /**
     * h supplies both the kind and the target, and which is read only by the default branch.
     */
    void onClick(DialogClickHandler h, DialogInterface dialog, int which) {
        Object target = h.target;
        switch (h.kind) {
            case 3:
                TagSettingsDialogFragment fragment3 = (TagSettingsDialogFragment)target;

                Set<String> tags = FeatureFlags.getStringSet("ppts");
                // Same merge into "ppts", followed by a refresh when a controller is present.
                for (Object key : new ArrayList<>(fragment3.selectionModel.tagIndex.keySet())) {
                    tags.add((String) key);
                }
                FeatureFlags.putStringSet("ppts", tags);


                // If syncController is null, only the saved set changes.
                SyncController controller0 = fragment3.selector.syncController;
                if (controller0 != null) {
                    controller0.refresh();
                }
                break;
            case 11:
                // A target that is not a PlayDataFragment throws ClassCastException before
                // anything is saved.
                PlayDataFragment fragment11 = (PlayDataFragment)target;
                // Consent is stored before the fetch and the schedule.
                FeatureFlags.putBoolean("dpd", true);

                // Trigger initial data fetch then schedule daily refresh
                PlayDataRepository localDatabaseRepo = PlayDataRepository.getInstance(fragment11.requireContext());
                // Immediate fetch. The periodic work starts after 24 hours so it does not repeat
                // this fetch: consent at time T gives the first scheduled run at T+24h.
                MainApp.threadPool.submit(new DataRefreshTask(localDatabaseRepo, (byte)0));

                // Repeat every 24 hours
                androidx.work.PeriodicWorkRequest periodicRequest = new androidx.work.PeriodicWorkRequest.Builder(
                        PlayDataRefreshWorker.class, 24L, TimeUnit.HOURS)
                        .setInitialDelay(24L, TimeUnit.HOURS)
                        .build();

                androidx.work.WorkManager workScheduler = androidx.work.WorkManager.getInstance(fragment11.requireContext());
                // With ExistingPeriodicWorkPolicy.KEEP, a second consent leaves an existing
                // "playdata_refresh" job and its timing unchanged and drops the new request. The
                // immediate fetch above still runs each time.
                workScheduler.enqueueUniquePeriodicWork("playdata_refresh", androidx.work.ExistingPeriodicWorkPolicy.KEEP, periodicRequest);

                // An IllegalStateException from sending the result is ignored; consent and the
                // schedule are already stored by then.
                try {
                    // The result is posted last, so a listener on the parent fragment manager sees
                    // consent already saved and the job already enqueued.
                    fragment11.getParentFragmentManager().setFragmentResult("play_data_consent_granted", new Bundle());
                } catch (IllegalStateException e) {}
                break;
            default:
                // Any kind other than 3 or 11 reaches this branch, so its target must be a
                // TagWidgetConfigActivity or the cast throws.
                TagWidgetConfigActivity activity12 = (TagWidgetConfigActivity)target;
                // which is the position of the clicked list item.
                activity12.selectedPosition = which;
                // selectedPosition is set first so that updateViews draws the newly chosen item.
                activity12.updateViews();
                break;
        }
    }
}
