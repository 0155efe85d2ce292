package unnamed;

import android.content.Context;
import android.content.Intent;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.gdrive.GDriveActivity;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * The Google Drive backup location, as its sign-in (TaskDispatcher2 kind 13, BackgroundTask5) saves it: the
 * location's intent in "pbdgd2" (the account and the folder, "AppDash"), the saved locations in "pbdgdu2", the
 * Wi-Fi-only switch in "pbdgwo". Its session is GoogleDriveStorage.
 */
public final class GDriveBackend implements BackupProvider {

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
        String account = intent.getStringExtra("GDRIVE_ACCOUNT");
        return account == null ? null : new GoogleDriveStorage(context, account);
    }

    @Override
    public DocumentNode createNode(RemoteSession session, Intent intent) throws IOException {
        String path = intent.getStringExtra("GDRIVE_PATH");
        DocumentNode node = session.directory(path == null || path.isEmpty() ? "AppDash" : path);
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

    @Override public String getTag() { return "pbdgwo"; }
    @Override public String getDataKey() { return "GDRIVE_DATA"; }
    @Override public String getUploadTag() { return "pbdgdu2"; }
    @Override public String displayName() { return "Google Drive"; }

    @Override
    public String buildDisplayPath(Intent intent) {
        String account = intent.getStringExtra("GDRIVE_ACCOUNT");
        String path = intent.getStringExtra("GDRIVE_PATH");
        return (account == null ? "Google Drive" : account) + "/" + (path == null || path.isEmpty() ? "AppDash" : path);
    }

    @Override public String getIntentUri() { return FeatureFlags.getString("pbdgd2"); }
    @Override public String getIntentKey() { return "pbdgd2"; }
    @Override public Class getActivityClass() { return GDriveActivity.class; }
    @Override public BackendType type() { return BackendType.GDRIVE; }
    @Override public int getIconRes() { return R.drawable.ic_google_drive; }
    @Override public boolean isConfigured() { return FeatureFlags.getBool("pbdgwo"); }
}
