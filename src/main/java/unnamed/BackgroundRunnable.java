/*
 * Runs one of three background jobs, chosen by mode, over fields whose meaning changes with that
 * mode. Mode 0 scans one backup folder through the content resolver and, if it holds a properties
 * file, adds a built BackupItem and the folder name to two shared queues. Mode 1 checks whether
 * two directories hold any entries and posts the answer to the list view as a ShimmerRevealTask.
 * Any other mode opens AppOptionsBottomSheet with changelog arguments.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.File;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class BackgroundRunnable implements Runnable {

    public final byte mode;

    /**
     * Untyped slots whose content depends on mode; run casts them back, so a slot of the wrong
     * type ends in ClassCastException.
     */
    public final Object context;
    public final String packageName;
    public final Object data;
    public final Object extra;
    public final Object extra2;
    public final Object queue;

    /**
     * General constructor: for mode 1, packageName is the first directory path and data the
     * second; for other modes, data is the app name and packageName goes into the sheet's
     * arguments.
     */
    public BackgroundRunnable(Object context, String packageName, String data, Object extra, Object extra2, Object queue, byte mode) {
        this.mode = mode;
        this.context = context;
        this.packageName = packageName;
        this.data = data;
        this.extra = extra;
        this.extra2 = extra2;
        this.queue = queue;
    }

    /**
     * Mode-0 constructor: source is stored in packageName, the backup queue in extra2 and the
     * folder-name queue in queue.
     */
    public BackgroundRunnable(BackupRepository context, UriHolder uriHolder, Uri treeUri, String source, ConcurrentLinkedQueue backups, ConcurrentLinkedQueue allInternalBackupDirectories2) {
        this.mode = 0;
        this.context = context;
        this.data = uriHolder;
        this.extra = treeUri;
        this.packageName = source;
        this.extra2 = backups;
        this.queue = allInternalBackupDirectories2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BackupRepository repository = (BackupRepository) this.context;
                UriHolder uriHolder = (UriHolder) this.data;
                Uri treeUri = (Uri) this.extra;
                String source = this.packageName;
                ConcurrentLinkedQueue backups = (ConcurrentLinkedQueue) this.extra2;
                ConcurrentLinkedQueue allInternalBackupDirectories2 = (ConcurrentLinkedQueue) this.queue;
                String versionDirName = uriHolder.name;
                try {
                    // Asks for document id, display name and MIME type; the loop reads them by
                    // index 0, 1 and 2, so the projection order must not change.
                    try (Cursor cursor = repository.resolver.query(
                            uriHolder.getUri(),
                            new String[]{"document_id", "_display_name", "mime_type"},
                            null, null, null)) {
                        String properties = null;
                        Uri iconUri = null;
                        int buildNumber = 0;
                        // A null cursor skips the loop, properties stays null and nothing is
                        // added.
                        while (cursor != null && cursor.moveToNext()) {
                            String docId = cursor.getString(0);
                            String fileName = cursor.getString(1);
                            String mimeType = cursor.getString(2);
                            // A name ending in .appdash marks the properties file (the last one
                            // wins), "icon" gives the icon URI, and each all-digit directory
                            // counts as a version; for children "3", "12", "notes" and
                            // "a.appdash", buildNumber ends at 2.
                            if (fileName.endsWith(".appdash")) {
                                properties = fileName;
                            } else if (fileName.equals("icon")) {
                                iconUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, docId);
                            } else if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mimeType) && fileName.matches("\\d+")) {
                                buildNumber++;
                            }
                        }
                        // Both queues are added to together, and only when a properties file was
                        // found and buildBackupItem returned an item.
                        if (properties != null) {
                            BackupItem item = repository.buildBackupItem(iconUri, properties, versionDirName, source);
                            if (item != null) {
                                item.versionCount = buildNumber;
                                backups.add(item);
                                allInternalBackupDirectories2.add(versionDirName);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case 1:
                ListDialogFragment fragment2 = (ListDialogFragment) this.context;
                String currentFilter = (String) this.data;
                View listView = (View) this.extra;
                ShimmerFrameLayout frameNormal2 = (ShimmerFrameLayout) this.extra2;
                ShimmerFrameLayout frameRegex2 = (ShimmerFrameLayout) this.queue;
                boolean hasNormal;
                boolean hasRegex;
                try {
                    File normalDir = new File(this.packageName);
                    // True only for an existing path that lists at least one entry; list() gives
                    // null for a non-directory or a read error, which counts as empty.
                    hasNormal = normalDir.exists() && normalDir.list() != null && normalDir.list().length > 0;
                } catch (Exception e) {
                    hasNormal = false;
                }

                try {
                    File regexDir = new File(currentFilter);
                    hasRegex = regexDir.exists() && regexDir.list() != null && regexDir.list().length > 0;
                } catch (Exception e) {
                    hasRegex = false;
                }

                // View.post hands the result to the UI thread, where the shimmer frames can be
                // touched.
                listView.post(new ShimmerRevealTask(fragment2, hasNormal, frameNormal2, hasRegex, frameRegex2));
                break;
            default:
                androidx.fragment.app.FragmentManager fm = (androidx.fragment.app.FragmentManager) this.context;
                String improvedName = (String) this.data;
                String changelogText = (String) this.extra;
                String changelogVersion = (String) this.extra2;
                ChangelogListener changelogListener = (ChangelogListener) this.queue;
                // Showing a dialog after the state is saved would throw IllegalStateException, so
                // the sheet is skipped then or once the manager is destroyed.
                if (!fm.isStateSaved() && !fm.isDestroyed()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("packagename", this.packageName);
                    bundle.putString("appname", improvedName);
                    // Null changelog values are left out of the bundle rather than stored.
                    if (changelogText != null) {
                        bundle.putString("changelog_text", changelogText);
                    }
                    if (changelogVersion != null) {
                        bundle.putString("changelog_version", changelogVersion);
                    }

                    // The app options sheet with its changelog card shows the changelog.
                    bundle.putBoolean("changelog", true);
                    // The listener is left unset when none was given; it becomes the sheet's host.
                    AppOptionsBottomSheet dialog = new AppOptionsBottomSheet(changelogListener instanceof AppActionCallback ? (AppActionCallback) changelogListener : null);
                    dialog.setArguments(bundle);
                    dialog.show(fm, "app_options");
                }
        }
    }

}
