/*
 * Runs as an AsyncTask. onPreExecute shows the activity's modal progress dialog. doInBackground
 * tests the connection for the single URI passed to execute and keeps that URI in uri. Back on the
 * UI thread, onPostExecute closes the dialog and either reports failure, or writes the
 * preferences, refreshes the backup repository and finishes the activity with the URI as its
 * result.
 */
package unnamed;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.smb.SMBActivity;

import java.util.HashSet;

/**
 * Saves an SMB location from the SMB screen. The connection is tried first, off the UI thread:
 * only a location whose backup folder exists or could be made is saved, in the "pbdssmbu" set,
 * and as the current SMB location ("pbds") when it is the default one.
 */
public final class SmbBackupTask extends AsyncTask<String, Void, Boolean> {
    public final SMBActivity activity;
    public final HashSet savedUris;
    public final boolean isDefault;
    /**
     * Set in doInBackground and read in onPostExecute; AsyncTask runs the two in that order, so
     * onPostExecute sees the value.
     */
    public String uri;

    public SmbBackupTask(SMBActivity activity, HashSet savedUris, boolean isDefault) {
        this.activity = activity;
        this.savedUris = savedUris;
        this.isDefault = isDefault;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.setMessage(activity.getString(R.string.working));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... uris) {
        // Only the first argument is used, and execute must be given at least one URI or this line
        // throws.
        uri = uris[0];
        try {
            return activity.testConnection(uri);
        } catch (Exception e) {
            e.printStackTrace();
            // Shown on the UI thread, as testConnection does for its own failures.
            activity.runOnUiThread(new AppInfoTask(activity, e, (byte) 2));
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean connected) {
        if (activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
        if (!connected) {
            Toast.makeText(activity, activity.getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
            return;
        }
        FeatureFlags.putStringSet("pbdssmbu", savedUris);
        if (isDefault) {
            FeatureFlags.putString("pbds", uri);
        }
        // The backup location and the "pbdswo" flag are switched only when a location is being
        // added, not when an existing one is being edited.
        if (!SMBActivity.isEditing) {
            FeatureFlags.putString("pbl", "SMB");
            if (!FeatureFlags.getBoolean("pbdswo")) {
                FeatureFlags.putBoolean("pbdswo", true);
            }
        }
        BackupRepository.getInstance(activity).refresh();
        activity.setResult(android.app.Activity.RESULT_OK, new Intent().putExtra("SMB_DATA", android.net.Uri.parse(uri)));
        activity.finish();
    }
}
