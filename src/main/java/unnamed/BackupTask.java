/*
 * Runs one backup-related job on a PackagesViewModel. Given a package list, it asks the backup
 * foreground service to back up those names. Otherwise taskId picks the job: rebuilding
 * packageList from tagRepository, backing up packages with status 2, pruning or deleting backup
 * folders in the document tree stored under the "pbdsfs" setting or on a remote BackupProvider, or
 * refreshing the model. This class changes packageList only inside synchronized blocks on that
 * list. Each pruning or deletion job that completes posts a follow-up BackupTask to the main
 * looper after 500 ms, which refreshes the model and posts BACKUPS_DELETED.
 */
package unnamed;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.lifecycle.MutableLiveData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class BackupTask implements Runnable {

    /**
     * Selects the job in run() for the two-argument form. The three-argument form stores its mode
     * here, but run() takes the package path before it reads this value.
     */
    public final byte taskId;
    /**
     * View model whose packageList, tagRepository, loadState and messageData the jobs read and
     * update.
     */
    public final PackagesViewModel manager;

    /**
     * Leaves packages null so that run() dispatches on taskId. Values 8, 9, 11 and 12, and any
     * value not listed in the switch, only refresh and report deletion.
     */
    public BackupTask(PackagesViewModel manager, byte taskId) {
        this.taskId = taskId;
        this.manager = manager;
        this.packages = null;
    }

    /**
     * Backs up the given packages (PackagesViewModel.loadPackages / startBuiltinBackup): mode 2 at
     * a remote provider, 1 in the device folder, 0 the built-in backup. The backup service of the
     * chosen location does the work.
     */
    public BackupTask(PackagesViewModel manager, ArrayList packages, byte mode) {
        this.taskId = mode;
        this.manager = manager;
        this.packages = packages;
    }

    /** The packages to back up (three-argument form), else null. */
    public final ArrayList packages;

    @Override
    public final void run() {
        // A non-null package list takes priority over taskId: its names go to the service, and the
        // method returns without reaching the switch.
        if (this.packages != null) {
            PackagesViewModel viewModel = this.manager;
            viewModel.messageData.postValue("PERFORMING_BACKUPS");
            // String.valueOf turns each element into its text form, so a null element becomes the
            // string "null" instead of throwing.
            String[] names = new String[this.packages.size()];
            for (int i = 0; i < names.length; i++)
                names[i] = String.valueOf(this.packages.get(i));
            Context context = viewModel.getApplication();
            Intent intent = NetworkUtils.createBackupIntent(context);
            intent.putExtra("packages", names);
            // Android requires a service started this way to call startForeground soon after it
            // starts.
            context.startForegroundService(intent);
            return;
        }
        switch (this.taskId) {
            case 0:
                this.manager.updateList();
                return;
            case 1: {
                PackagesViewModel refreshManager = this.manager;
                refreshManager.messageData.postValue("PERFORMING_BACKUPS");
                // Collects every package name when the "pr" flag is on, otherwise only entries
                // whose status is 2. The lock keeps other writers out of packageList while it is
                // walked.
                List<String> arrayList = new ArrayList();
                ArrayList arrayList2 = refreshManager.packageList;
                synchronized (arrayList2) {
                    for (BackupItem backupItem : (List<BackupItem>) refreshManager.packageList) {
                        if (FeatureFlags.isEnabled("pr")) {
                            arrayList.add(backupItem.packageName);
                        } else if (backupItem.status == 2) {
                            arrayList.add(backupItem.packageName);
                        }
                    }
                }
                String[] strArr = new String[arrayList.size()];
                arrayList.toArray(strArr);
                Application application = refreshManager.getApplication();
                application.getClass();
                Intent intent = NetworkUtils.createBackupIntent(application);
                // With "pr" on, the service also gets updateallbackups=true alongside the full
                // name list. An empty array is still sent when nothing matches.
                if (FeatureFlags.isEnabled("pr")) {
                    intent.putExtra("updateallbackups", true);
                }
                intent.putExtra("packages", strArr);
                Context context = refreshManager.getApplication();
                context.getClass();
                context.startForegroundService(intent);
                return;
            }
            case 2: {
                PackagesViewModel refreshManager2 = this.manager;
                // Replaces packageList with the repository's current value; a null value leaves
                // the list empty. The status update and updateList run inside the same lock, so
                // they see the new contents before another writer can change them.
                List list = (List) refreshManager2.tagRepository.getValue();
                ArrayList arrayList3 = refreshManager2.packageList;
                synchronized (arrayList3) {
                    refreshManager2.packageList.clear();
                    if (list != null) {
                        refreshManager2.packageList.addAll(list);
                    }
                    refreshManager2.updatePackageStatus();
                    refreshManager2.updateList();
                }
                return;
            }
            case 3: {
                PackagesViewModel refreshManager3 = this.manager;
                // Maps the repository value to a load state: null or empty gives EMPTY, a lone
                // loading placeholder gives LOADING, and a lone status row gives ERROR and is kept
                // in the list. Anything else is kept and gives SUCCESS.
                List<BackupItem> list2 = (List) refreshManager3.tagRepository.getValue();
                ArrayList arrayList4 = refreshManager3.packageList;
                synchronized (arrayList4) {
                    if (list2 != null && !list2.isEmpty()) {
                        // A single item with both loading and isStatus set takes the loading
                        // branch.
                        if (list2.size() == 1 && (list2.get(0).isStatus || list2.get(0).loading)) {
                            // The loading placeholder, or a status row (statusText says why there is no list).
                            if (list2.get(0).loading) {
                                // Unlike the status branch, the loading branch posts LOADING
                                // without calling updateList.
                                refreshManager3.packageList.clear();
                                refreshManager3.loadState.postValue(LoadState2.LOADING);
                            } else {
                                refreshManager3.loadState.postValue(LoadState2.ERROR);
                                refreshManager3.packageList.clear();
                                refreshManager3.packageList.addAll(list2);
                                refreshManager3.updateList();
                            }
                        } else {
                            refreshManager3.packageList.clear();
                            refreshManager3.packageList.addAll(list2);
                            ArrayList arrayList5 = refreshManager3.packageList;
                            if (arrayList5 != null && !arrayList5.isEmpty()) {
                                // Only the first item's sessionKey is checked, and a null key
                                // skips the check. Example: if the key differs from what
                                // getBackendUri() returns now, the repository is refreshed, the
                                // list is cleared, and LOADING is posted in place of SUCCESS.
                                String str = ((BackupItem) arrayList5.get(0)).sessionKey;
                                refreshManager3.getApplication().getClass();
                                // Reload when the list was built for a different backup location
                                if (str != null && !str.equals(PackageUtils.getBackendUri())) {
                                    refreshManager3.tagRepository.refresh();
                                    refreshManager3.packageList.clear();
                                    refreshManager3.loadState.postValue(LoadState2.LOADING);
                                    // Returning from inside the synchronized block releases the
                                    // lock; updateList is skipped for the stale data.
                                    return;
                                }
                            }
                            refreshManager3.updateList();
                            refreshManager3.loadState.postValue(LoadState2.SUCCESS);
                        }
                    } else {
                        // The null-or-empty case still calls updateList, so it runs on the cleared
                        // list.
                        refreshManager3.packageList.clear();
                        refreshManager3.loadState.postValue(LoadState2.EMPTY);
                        refreshManager3.updateList();
                    }
                }
                return;
            }
            case 4:
                this.manager.updateList();
                return;
            case 5: {
                PackagesViewModel refreshManager4 = this.manager;
                Context context = refreshManager4.getApplication();
                MutableLiveData baseRepository = refreshManager4.messageData;
                // Prunes the tree saved under "pbdsfs": inside each top-level folder, every
                // subfolder but one is deleted. Without a saved tree, the job fails at once with
                // DELETE_FAILED.
                String folderUri = FeatureFlags.getString("pbdsfs");
                if (folderUri == null) {
                    baseRepository.postValue("DELETE_FAILED");
                    return;
                }
                Uri treeUri = Uri.parse(folderUri);
                context.getClass();
                Uri documentUri = Uri.parse(folderUri);
                DocumentFile.fromTreeUri(context, documentUri);
                ContentResolver resolver = context.getContentResolver();
                // Lists the root's direct children through the content resolver. The projection
                // asks for ID, display name and MIME type in that order, which is why the cursor
                // reads below use indexes 0, 1 and 2.
                Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
                List<UriHolder> folderInfos = new ArrayList<>();
                Cursor cursor;
                try {
                    cursor = resolver.query(childrenUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE},
                            null, null, null);
                } catch (SecurityException e) {
                    // A SecurityException means the tree can no longer be read, so the saved URI
                    // is dropped before failure is reported. A null cursor is handled the same
                    // way.
                    FeatureFlags.remove("pbdsfs");
                    baseRepository.postValue("DELETE_FAILED");
                    return;
                }
                if (cursor == null) {
                    FeatureFlags.remove("pbdsfs");
                    baseRepository.postValue("DELETE_FAILED");
                    return;
                }
                try {
                    while (cursor.moveToNext()) {
                        String docId = cursor.getString(0);
                        String folderName = cursor.getString(1);
                        // Only directories are kept; files at this level are ignored.
                        if (DocumentsContract.Document.MIME_TYPE_DIR.equals(cursor.getString(2))) {
                            Uri folderUri2 = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, docId);
                            folderInfos.add(new UriHolder(folderUri2, folderName));
                        }
                    }
                } finally {
                    // closeQuietly runs in finally, so the cursor is closed even if a read throws.
                    NetworkUtils.closeQuietly(cursor);
                }
                for (UriHolder folderInfo : folderInfos) {
                    List<UriHolder> childFolders = new ArrayList<>();
                    cursor = resolver.query(folderInfo.getUri(), new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE},
                            null, null, null);
                    // A folder whose listing returns no cursor is skipped, and the job goes on
                    // with the next one.
                    if (cursor == null) {
                        continue;
                    }
                    try {
                        while (cursor.moveToNext()) {
                            String docId = cursor.getString(0);
                            String folderName = cursor.getString(1);
                            if (DocumentsContract.Document.MIME_TYPE_DIR.equals(cursor.getString(2))) {
                                Uri folderUri3 = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, docId);
                                childFolders.add(new UriHolder(folderUri3, folderName));
                            }
                        }
                    } finally {
                        NetworkUtils.closeQuietly(cursor);
                    }
                    if (childFolders.isEmpty()) continue;
                    try {
                        // Subfolders are ordered by SizeComparator(17) and then reversed, so the
                        // entry the comparator sorts last moves to index 0 and is the one kept. A
                        // NumberFormatException from the comparator skips this folder and deletes
                        // nothing in it.
                        childFolders.sort(new SizeComparator((byte) 17));
                        Collections.reverse(childFolders);
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    // Keep the first entry, delete the rest
                    for (int index = 0; index < childFolders.size(); ++index) {
                        if (index > 0) {
                            DocumentFile folderFile = DocumentFile.fromSingleUri(context, childFolders.get(index).getUri());
                            folderFile.delete();
                        }
                    }

                }
                (new Handler(Looper.getMainLooper())).postDelayed(new BackupTask(this.manager, (byte)9), 500L);
                // Task 9, queued just before this on the main looper with a 500 ms delay, does the
                // refresh and posts BACKUPS_DELETED.
                return;
            }
            case 6: {
                PackagesViewModel viewModel = this.manager;
                RemoteSession remoteSession = null;
                BackupProvider provider = null;

                try {
                    // Performs the same pruning as task 5, but on the remote root of the current
                    // BackupProvider and with SizeComparator(16). The session opened here is
                    // closed after the follow-up is queued, and again in the catch block if an
                    // error occurs.
                    provider = BackupProviderRegistry.getProvider();
                    Application application = viewModel.getApplication();
                    application.getClass();
                    remoteSession = provider.connect(application);
                    DocumentNode root = provider.getRootNode(remoteSession);
                    // A missing root ends the job with no message and no follow-up task.
                    if (!root.exists()) {
                        return;
                    }

                    List<DocumentNode> sourceData = (List<DocumentNode>) root.listFiles();
                    List<UriHolder> newList = new ArrayList<>();
                    Iterator<DocumentNode> iterator = sourceData.iterator();
                    while (iterator.hasNext()) {
                        DocumentNode source = iterator.next();
                        String folderName = source.getName();
                        newList.add(new UriHolder(source, folderName));
                    }

                    for (UriHolder folderInfo : newList) {
                        List<UriHolder> newList2 = new ArrayList<>();
                        List<DocumentNode> subData = (List<DocumentNode>) folderInfo.source.listFiles();
                        Iterator<DocumentNode> iterator2 = subData.iterator();
                        while (iterator2.hasNext()) {
                            DocumentNode sub = iterator2.next();
                            String folderName2 = sub.getName();
                            newList2.add(new UriHolder(sub, folderName2));
                        }

                        if (newList2.isEmpty()) continue;
                        try {
                            newList2.sort(new SizeComparator((byte) 16));
                            Collections.reverse(newList2);
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        // Keep the first entry, delete the rest
                        for (int i2 = 0; i2 < newList2.size(); i2++) {
                            if (i2 > 0) {
                                newList2.get(i2).source.delete();
                            }
                        }
                    }
                    (new Handler(Looper.getMainLooper())).postDelayed(new BackupTask(viewModel, (byte)8), 500L);
                    remoteSession.close();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    if (remoteSession != null) {
                        try {
                            remoteSession.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Only a connection failure, recognised by this text in the exception message,
                    // is posted as CHECK_NETWORK; other errors are only printed.
                    if (e.getMessage() != null && e.getMessage().contains("Failed to connect to server")) {
                        viewModel.messageData.postValue("CHECK_NETWORK");
                    }
                    return;
                }
            }
            case 7: {
                PackagesViewModel viewModel2 = this.manager;
                RemoteSession remoteSession2 = null;
                BackupProvider provider2 = null;

                try {
                    provider2 = BackupProviderRegistry.getProvider();
                    Application application = viewModel2.getApplication();
                    application.getClass();
                    remoteSession2 = provider2.connect(application);
                    DocumentNode root2 = provider2.getRootNode(remoteSession2);
                    if (!root2.exists()) {
                        return;
                    }

                    // Deletes every entry directly under the remote root, without looking at its
                    // contents or type.
                    List<DocumentNode> dataList = (List<DocumentNode>) root2.listFiles();
                    Iterator<DocumentNode> it = dataList.iterator();
                    while (it.hasNext()) {
                        DocumentNode item = it.next();
                        item.delete();
                    }

                    (new Handler(Looper.getMainLooper())).postDelayed(new BackupTask(viewModel2, (byte)12), 500L);
                    // Task 12 is queued before the session closes, and it refreshes and posts
                    // BACKUPS_DELETED.
                    remoteSession2.close();
                    return;
                } catch (Exception e2) {
                    // Error handling follows task 6: the session is closed if it was opened, and
                    // CHECK_NETWORK is posted only for a connection failure. Unlike task 6, this
                    // path does not print the original exception.
                    if (remoteSession2 != null) {
                        try {
                            remoteSession2.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    if (e2.getMessage() != null && e2.getMessage().contains("Failed to connect to server")) {
                        viewModel2.messageData.postValue("CHECK_NETWORK");
                    }
                    return;
                }
            }
            // Tasks 8, 9, 11 and 12 and the default case are the follow-ups queued by the deletion
            // jobs; each one refreshes the model and posts BACKUPS_DELETED.
            case 8:
                this.manager.refresh();
                this.manager.messageData.postValue("BACKUPS_DELETED");
                return;
            case 9:
                this.manager.refresh();
                this.manager.messageData.postValue("BACKUPS_DELETED");
                return;
            case 10: {
                PackagesViewModel refreshManager5 = this.manager;
                Context context2 = refreshManager5.getApplication();
                MutableLiveData errorData = refreshManager5.messageData;
                // Deletes whole backup folders from the tree saved under "pbdsfs". A missing or
                // unreadable tree fails the same way as in task 5.
                String uri = FeatureFlags.getString("pbdsfs");
                if (uri == null) {
                    errorData.postValue("DELETE_FAILED");
                    return;
                }

                Uri parsedUri = Uri.parse(uri);
                context2.getClass();
                Uri rootUri = Uri.parse(uri);
                DocumentFile.fromTreeUri(context2, rootUri);
                ContentResolver resolver = context2.getContentResolver();
                Uri qUri = DocumentsContract.buildChildDocumentsUriUsingTree(parsedUri, DocumentsContract.getTreeDocumentId(parsedUri));
                List<UriHolder> uriList = new ArrayList<>();
                Cursor cursor = null;
                try {
                    cursor = resolver.query(qUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE},
                            null, null, null);
                } catch (SecurityException e) {
                    FeatureFlags.remove("pbdsfs");
                    errorData.postValue("DELETE_FAILED");
                    return;
                }
                if (cursor == null) {
                    FeatureFlags.remove("pbdsfs");
                    errorData.postValue("DELETE_FAILED");
                    return;
                }
                try {
                    while (cursor.moveToNext()) {
                        String documentId = cursor.getString(0);
                        String name = cursor.getString(1);
                        if (DocumentsContract.Document.MIME_TYPE_DIR.equals(cursor.getString(2))) {
                            Uri childUri = DocumentsContract.buildChildDocumentsUriUsingTree(parsedUri, documentId);
                            uriList.add(new UriHolder(childUri, name));
                        }
                    }
                } finally {
                    NetworkUtils.closeQuietly(cursor);
                }

                // Collect folders whose first subfolder contains a meta.json
                List<Uri> filteredList = new ArrayList<>();
                for (UriHolder holder : uriList) {
                    List<UriHolder> childList = new ArrayList<>();
                    cursor = resolver.query(holder.getUri(), new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE},
                            null, null, null);
                    if (cursor == null) {
                        continue;
                    }
                    try {
                        while (cursor.moveToNext()) {
                            String docId = cursor.getString(0);
                            String fileName = cursor.getString(1);
                            if (DocumentsContract.Document.MIME_TYPE_DIR.equals(cursor.getString(2))) {
                                Uri subUri = DocumentsContract.buildChildDocumentsUriUsingTree(parsedUri, docId);
                                childList.add(new UriHolder(subUri, fileName));
                            }
                        }
                    } finally {
                        NetworkUtils.closeQuietly(cursor);
                    }

                    // The first subfolder is the first directory the provider returns, with no
                    // sorting applied. Example: folder X with subfolders s1 and s2 is deleted if
                    // s1 holds a file named meta.json, even if s2 does not. A folder with no
                    // subfolders is kept.
                    if (!childList.isEmpty()) {
                        cursor = resolver.query(childList.get(0).getUri(), new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE},
                                null, null, null);
                        Uri metaUri = null;
                        if (cursor == null) {
                            continue;
                        }
                        try {
                            while (cursor.moveToNext()) {
                                String docId = cursor.getString(0);
                                String name = cursor.getString(1);
                                // The name must match exactly, case included. The built document
                                // URI only serves as a marker that the file was found.
                                if (name.equals("meta.json")) {
                                    metaUri = DocumentsContract.buildDocumentUriUsingTree(parsedUri, docId);
                                }
                            }
                        } finally {
                            NetworkUtils.closeQuietly(cursor);
                        }
                        if (metaUri != null) {
                            filteredList.add(holder.getUri());
                        }
                    }
                }

                // Deletion starts only after every top-level folder has been checked, so no folder
                // is removed while the scan is still running.
                for (Uri item : filteredList) {
                    DocumentFile file = DocumentFile.fromSingleUri(context2, item);
                    file.delete();
                }

                (new Handler(Looper.getMainLooper())).postDelayed(new BackupTask(refreshManager5, (byte)11), 500L);
                // Task 11, queued just before this on the main looper with a 500 ms delay,
                // refreshes and posts BACKUPS_DELETED.
                return;
            }
            case 11: {
                PackagesViewModel refreshManager6 = this.manager;
                refreshManager6.refresh();
                refreshManager6.messageData.postValue("BACKUPS_DELETED");
                return;
            }
            case 12: {
                PackagesViewModel refreshManager7 = this.manager;
                refreshManager7.refresh();
                refreshManager7.messageData.postValue("BACKUPS_DELETED");
                return;
            }
            default: {
                PackagesViewModel viewModel4 = this.manager;
                viewModel4.refresh();
                viewModel4.messageData.postValue("BACKUPS_DELETED");
            }
        }
    }
}
