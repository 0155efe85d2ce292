/*
 * Implements BackupProvider for three cloud locations chosen by kind; every key comes from prefix
 * or from per-kind constants. The saved location is an intent URI read from FeatureFlags under
 * getIntentKey. createRoot parses it and builds the session from its extras, and getRootNode
 * parses it again to open the location's folder and create it. A missing or unreadable saved URI
 * yields null rather than an exception.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.dropbox.DropboxActivity;
import flar2.appdashboard.backups.gdrive.GDriveActivity;
import flar2.appdashboard.backups.onedrive.OneDriveActivity;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * The backup locations that an account sign-in sets up, as the sign-in saves them: kind 0 Google Drive
 * (TaskDispatcher2 kind 13, BackgroundTask5: the location's intent in "pbdgd2" with the account and the
 * folder, "AppDash" when none; saved locations "pbdgdu2"; Wi-Fi-only switch "pbdgwo"; session
 * GoogleDriveStorage), kind 1 OneDrive (OneDriveTokenTask: "pbdod" with the account, the key of its stored
 * tokens and the folder under the app's folder; "pbdodu"; "pbdodwo"; session OneDriveFileSystem), kind 2 Dropbox
 * (DropboxAccountRunnable: "pbddbx" with the account, the key of its stored tokens and the folder under the app's
 * folder; "pbddbxu"; "pbddbxwo"; session DropboxClient).
 */
public final class CloudBackend implements BackupProvider {
    public final byte kind;
    /**
     * Starts every extra key, for example DROPBOX_TOKEN_KEY, and is also the BackendType
     * constant's name.
     */
    private final String prefix;

    public CloudBackend(byte kind) {
        this.kind = kind;
        this.prefix = kind == 0 ? "GDRIVE" : kind == 1 ? "ONEDRIVE" : "DROPBOX";
    }

    @Override
    public RemoteSession createRoot(Context context) throws IOException {
        try {
            return createRootFromIntent(context, Intent.parseUri(getIntentUri(), 0));
        } catch (URISyntaxException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public RemoteSession createRootFromIntent(Context context, Intent intent) {
        // Drive sessions are built from the account name; the other two from the key of their
        // stored tokens, with kind 1 OneDrive and kind 2 Dropbox. A missing extra gives null.
        if (kind == 0) {
            String account = intent.getStringExtra("GDRIVE_ACCOUNT");
            return account == null ? null : new GoogleDriveStorage(context, account);
        }
        String tokenKey = intent.getStringExtra(prefix + "_TOKEN_KEY");
        return tokenKey == null ? null : kind == 1 ? new OneDriveFileSystem(context, tokenKey) : new DropboxClient(context, tokenKey);
    }

    /** The folder the location names; Drive's default is "AppDash", OneDrive's and Dropbox's the app's folder itself. */
    private String folder(Intent intent) {
        String path = intent.getStringExtra(prefix + "_PATH");
        // An empty or missing path means the default: a Dropbox location without a path gives "",
        // its app folder, and a Drive one gives "AppDash".
        return path == null || path.isEmpty() ? (kind == 0 ? "AppDash" : "") : path;
    }

    @Override
    public DocumentNode createNode(RemoteSession session, Intent intent) throws IOException {
        DocumentNode node = session.directory(folder(intent));
        // mkdirs makes sure the folder exists before the node is handed out.
        node.mkdirs();
        return node;
    }

    @Override
    public DocumentNode getRootNode(RemoteSession session) throws IOException {
        try {
            return createNode(session, Intent.parseUri(getIntentUri(), 0));
        } catch (URISyntaxException | NullPointerException e) {
            return null;
        }
    }

    /**
     * Key of the location's Wi-Fi-only switch.
     */
    @Override public String getTag() { return kind == 0 ? "pbdgwo" : kind == 1 ? "pbdodwo" : "pbddbxwo"; }
    @Override public String getDataKey() { return prefix + "_DATA"; }
    @Override public String getUploadTag() { return kind == 0 ? "pbdgdu2" : kind == 1 ? "pbdodu" : "pbddbxu"; }
    @Override public String displayName() { return kind == 0 ? "Google Drive" : kind == 1 ? "OneDrive" : "Dropbox"; }

    @Override
    public String buildDisplayPath(Intent intent) {
        String account = intent.getStringExtra(prefix + "_ACCOUNT");
        String folder = folder(intent);
        // For example, account "acct" with folder "Backups" gives "acct/Backups". No account and
        // an empty folder give just the display name, such as "Dropbox".
        return (account == null ? displayName() : account) + (folder.isEmpty() ? "" : "/" + folder);
    }

    @Override public String getIntentUri() { return FeatureFlags.getString(getIntentKey()); }
    @Override public String getIntentKey() { return kind == 0 ? "pbdgd2" : kind == 1 ? "pbdod" : "pbddbx"; }
    @Override public Class getActivityClass() { return kind == 0 ? GDriveActivity.class : kind == 1 ? OneDriveActivity.class : DropboxActivity.class; }
    /**
     * valueOf throws for an unknown name, so prefix must match a BackendType constant.
     */
    @Override public BackendType type() { return BackendType.valueOf(prefix); }
    @Override public int getIconRes() { return kind == 0 ? R.drawable.ic_google_drive : kind == 1 ? R.drawable.ic_onedrive : R.drawable.ic_dropbox; }
    /**
     * Configured means the saved URI is present and not empty.
     */
    @Override public boolean isConfigured() { return getIntentUri() != null && !getIntentUri().isEmpty(); }
}
