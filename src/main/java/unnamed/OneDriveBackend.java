package unnamed;

import android.content.Context;
import android.content.Intent;

import flar2.appdashboard.R;
import flar2.appdashboard.backups.onedrive.OneDriveActivity;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * The OneDrive backup location, as its sign-in (OneDriveTokenTask) saves it: the location's intent in "pbdod" (the
 * account, the key of its stored tokens and the folder under the app's folder), the saved locations in "pbdodu", the
 * Wi-Fi-only switch in "pbdodwo". Its session is OneDriveFileSystem.
 */
public final class OneDriveBackend implements BackupProvider {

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
        String tokenKey = intent.getStringExtra("ONEDRIVE_TOKEN_KEY");
        return tokenKey == null ? null : new OneDriveFileSystem(context, tokenKey);
    }

    @Override
    public DocumentNode createNode(RemoteSession session, Intent intent) throws IOException {
        String path = intent.getStringExtra("ONEDRIVE_PATH");
        DocumentNode node = session.directory(path == null ? "" : path);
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

    @Override public String getTag() { return "pbdodwo"; }
    @Override public String getDataKey() { return "ONEDRIVE_DATA"; }
    @Override public String getUploadTag() { return "pbdodu"; }
    @Override public String displayName() { return "OneDrive"; }

    @Override
    public String buildDisplayPath(Intent intent) {
        String account = intent.getStringExtra("ONEDRIVE_ACCOUNT");
        String path = intent.getStringExtra("ONEDRIVE_PATH");
        return (account == null ? "OneDrive" : account) + (path == null || path.isEmpty() ? "" : "/" + path);
    }

    @Override public String getIntentUri() { return FeatureFlags.getString("pbdod"); }
    @Override public String getIntentKey() { return "pbdod"; }
    @Override public Class getActivityClass() { return OneDriveActivity.class; }
    @Override public BackendType type() { return BackendType.ONEDRIVE; }
    @Override public int getIconRes() { return R.drawable.ic_onedrive; }
    @Override public boolean isConfigured() { return FeatureFlags.getBoolean("pbdodwo"); }
}
