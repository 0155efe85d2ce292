/*
 * Finishes a location connection test on the main thread by saving the tested location into
 * FeatureFlags and closing the editing screen. The location set holds serialized intent URIs, and
 * locationKey decides which stored entries count as the same location so that they are replaced
 * rather than duplicated. A failed test only closes the progress dialog and leaves the screen
 * open.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.s3.S3Activity;
import flar2.appdashboard.backups.webdav.WebDAVActivity;

import java.net.URISyntaxException;
import java.util.HashSet;

/**
 * Main-thread end of the S3 (kind 0) and WebDAV (kind 1) connection test. When the test passed,
 * the location is saved: its intent URI goes into the location set, replacing an entry for the same
 * place and account, becomes the current location when isDefault, and a new location also becomes
 * the backup location kind ("pbl"). The progress dialog is closed either way; a failed test has
 * already shown its error.
 */
public final class ResultPostTask implements Runnable {
    public final Activity activity;
    public final boolean connected;
    public final Intent data;
    public final boolean isDefault;
    public final byte kind;

    public ResultPostTask(Activity activity, boolean connected, Intent data, boolean isDefault, byte kind) {
        this.activity = activity;
        this.connected = connected;
        this.data = data;
        this.isDefault = isDefault;
        this.kind = kind;
    }

    /** The extras that name one location: the same place with the same account. */
    static String locationKey(Intent intent, byte kind) {
        if (kind == 0) {
            return intent.getStringExtra("S3_ENDPOINT") + intent.getStringExtra("S3_BUCKET")
                    + intent.getStringExtra("S3_PATH") + intent.getStringExtra("S3_ACCESS_KEY");
        }
        return intent.getStringExtra("WEBDAV_URL") + intent.getStringExtra("WEBDAV_PATH")
                + intent.getStringExtra("WEBDAV_USERNAME");
    }

    @Override
    public void run() {
        boolean s3 = kind == 0;
        ProgressDialog dialog = s3 ? ((S3Activity) activity).progressDialog : ((WebDAVActivity) activity).progressDialog;
        // The dialog is closed before the connected check so that it also goes away when the test
        // failed.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (!connected) return;

        String setKey = s3 ? "pbds3u" : "pbdwdu";
        String currentKey = s3 ? "pbds3" : "pbdwd";
        String configuredKey = s3 ? "pbds3wo" : "pbdwdwo";
        boolean editing = s3 ? ((S3Activity) activity).hasExistingData : ((WebDAVActivity) activity).isEditing;
        android.net.Uri previous = s3 ? ((S3Activity) activity).dataUri : ((WebDAVActivity) activity).intentData;

        // Serialized with flags 0 because stored entries are parsed back with
        // Intent.parseUri(existing, 0) below; the two must use matching flags.
        String uri = data.toUri(0);
        HashSet<String> saved = FeatureFlags.getStringSet(setKey);
        // When an existing location is being edited, its old URI is dropped first, so the edit
        // replaces it even if the edit changed the endpoint, path or account.
        if (editing && previous != null) saved.remove(previous.toString());
        String key = locationKey(data, kind);
        // Also drops any stored entry with the same place and account under a different URI; an
        // entry that cannot be parsed is kept.
        saved.removeIf(existing -> {
            try {
                return locationKey(Intent.parseUri(existing, 0), kind).equalsIgnoreCase(key);
            } catch (URISyntaxException e) {
                return false;
            }
        });
        // Added after the removals, so this URI is left as the only entry for its location.
        saved.add(uri);
        FeatureFlags.putStringSet(setKey, saved);
        if (isDefault) FeatureFlags.putString(currentKey, uri);
        // Only a newly added location switches the backup location kind and sets the configured
        // flag; an edit leaves both as they were.
        if (!editing) {
            FeatureFlags.putString("pbl", s3 ? "S3" : "WEBDAV");
            if (!FeatureFlags.getBoolean(configuredKey)) FeatureFlags.putBoolean(configuredKey, true);
        }
        // The repository is refreshed before the screen finishes, so the next screen reads the
        // updated locations.
        BackupRepository.getInstance(activity).refresh();
        Toast.makeText(activity, activity.getString(R.string.success), Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
