/*
 * Describes how a remote backup location is opened and named. createRoot opens a session from
 * saved settings, createRootFromIntent opens one from an intent, and createNode and getRootNode
 * give a session's starting document node. The default methods are alternative names that forward
 * to those four, so an implementer writes only the abstract methods.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

/** One kind of backup location (SMB, SFTP, WebDAV, cloud drives, S3): how to open it and name it. */
public interface BackupProvider {
    RemoteSession createRoot(Context context) throws IOException;

    RemoteSession createRootFromIntent(Context context, Intent intent) throws IOException;

    DocumentNode createNode(RemoteSession session, Intent intent) throws IOException;

    DocumentNode getRootNode(RemoteSession session) throws IOException;

    String getTag();

    String getDataKey();

    String getUploadTag();

    String displayName();

    String buildDisplayPath(Intent intent);

    String getIntentUri();

    String getIntentKey();

    Class getActivityClass();

    BackendType type();

    int getIconRes();

    boolean isConfigured();

    /**
     * The four one-argument openers all forward to createRoot, so they behave identically.
     */
    default RemoteSession openSession(Context context) throws IOException {
        return createRoot(context);
    }

    default RemoteSession connect(Context context) throws IOException {
        return createRoot(context);
    }

    default RemoteSession open(Context context) throws IOException {
        return createRoot(context);
    }

    default RemoteSession openRoot(Context context) throws IOException {
        return createRoot(context);
    }

    default RemoteSession open(Context context, Intent intent) throws IOException {
        return createRootFromIntent(context, intent);
    }

    default DocumentNode resolveRoot(RemoteSession session, Intent intent) throws IOException {
        return createNode(session, intent);
    }

    /**
     * Forwards to getRootNode, so it returns the root node itself.
     */
    default DocumentNode listChildren(RemoteSession session) throws IOException {
        return getRootNode(session);
    }
}
