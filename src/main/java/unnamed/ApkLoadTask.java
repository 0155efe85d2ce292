/*
 * Shows a cancelable progress dialog on a backup-details fragment while an APK is loaded, and
 * holds a partial wake lock for up to five minutes during the work. Progress values switch the
 * dialog from indeterminate to a 0–100 bar. On a TRUE result it parses the file held in apkFile
 * and navigates from the backup-details screen to the APK-details screen. It passes the parsed
 * details and the original intent as arguments. Both cancellation and completion release the wake
 * lock and dismiss the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;

import flar2.appdashboard.R;
import flar2.appdashboard.apkUtils.APKDetails;
import flar2.appdashboard.backups.BackupDetails.BackupDetailsFragment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

public final class ApkLoadTask extends AsyncTask<Void, Integer, Boolean> {
    public final BackupDetailsFragment fragment;
    public final Intent apkIntent;
    public final String apkPath;
    /**
     * The activity is held weakly so a long-running task does not keep it alive. onPreExecute and
     * onPostExecute read it back through get().
     */
    public final WeakReference<Activity> activityRef;
    /**
     * onPostExecute reads this with get().getPath(), so it must hold the loaded file before the
     * task finishes with TRUE. The atomic reference lets the background thread publish it to the
     * UI thread.
     */
    public final AtomicReference<File> apkFile = new AtomicReference<>();
    public PowerManager.WakeLock wakeLock;

    public ApkLoadTask(BackupDetailsFragment fragment, Activity context, String apkLocation, Intent intent) {
        super();
        this.fragment = fragment;
        activityRef = new WeakReference<>(context);
        // The dialog is built here and stored on the fragment, so the task must be constructed
        // while the fragment is attached; requireContext() throws otherwise. Cancelling the dialog
        // goes to a DialogCancelListener made with this task and kind 1.
        fragment.progressDialog = new ProgressDialog(fragment.requireContext(), R.style.AppTheme_AlertDialogTheme);
        fragment.progressDialog.setMessage(fragment.requireContext().getString(R.string.downloading));
        // It stays indeterminate until the first progress value arrives in onProgressUpdate.
        fragment.progressDialog.setIndeterminate(true);
        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        fragment.progressDialog.setCancelable(true);
        fragment.progressDialog.setOnCancelListener(new DialogCancelListener(this, (byte) 1));
        apkPath = apkLocation;
        apkIntent = intent;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();

        PowerManager powerManager = (PowerManager) activityRef.get().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        // The 300000 ms timeout lets the system drop the lock even if neither onCancelled nor
        // onPostExecute runs to release it.
        wakeLock.acquire(5 * 60 * 1000L /*5 minutes*/);

        // The dialog is only shown while the fragment is attached and not being removed.
        if (fragment.isAdded() && !fragment.isRemoving()) {
            fragment.progressDialog.show();
        }
    }

    @Override
    public final void onProgressUpdate(Integer... percent) {
        super.onProgressUpdate(percent);
        try {
            Dialog dialog = fragment.progressDialog;
            // Only a dialog that is showing is updated. For percent[0] = 42, the bar shows 42 of
            // 100. A null array or null element is swallowed by the catch.
            if (dialog != null && dialog.isShowing()) {
                fragment.progressDialog.setIndeterminate(false);
                fragment.progressDialog.setMax(100);
                fragment.progressDialog.setProgress(percent[0]);
            }
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        return null;
    }

    @Override
    public final void onCancelled() {
        // AsyncTask calls this instead of onPostExecute after cancellation, so the lock taken in
        // onPreExecute is released here.
        wakeLock.release();
        Dialog dialog = fragment.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }

    @Override
    public final void onPostExecute(Boolean result) {
        wakeLock.release();
        Dialog dialog = fragment.progressDialog;
        if (dialog != null && dialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        // Boolean.TRUE.equals treats null and FALSE alike, so only an explicit TRUE leads to
        // navigation.
        if (Boolean.TRUE.equals(result)) {
            Context context = activityRef.get();
            String fileName = apkFile.get().getPath();
            APKDetails apkDetails = ApkParser.getApkDetails(context.getApplicationContext(), fileName);
            Bundle args = new Bundle();
            // When parsing yields null, the destination receives only the intent.
            if (apkDetails != null) args.putParcelable("apkDetails", apkDetails);
            args.putParcelable("apkIntent", apkIntent);
            try {
                // If the current destination has no such action, or no controller is found, the
                // exception is dropped and the user stays on this screen.
                NavigationHelper.findController(activityRef.get().findViewById(R.id.nav_host_fragment))
                        .navigate(R.id.action_backupDetailsFragment_to_apkDetailFragment, args, null, null);
            } catch (IllegalStateException | IllegalArgumentException ignored) {
            }
        }
    }
}
