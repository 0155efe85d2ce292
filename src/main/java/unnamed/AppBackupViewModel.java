/*
 * Manages app backups stored in folders on a storage backend. loadBackups and the DocumentNode
 * form of deleteBackup hand their work to the inherited taskExecutor and deleteExecutor and return
 * at once. createBackupArchive runs on the calling thread: it opens a session on the default
 * provider, clears old .appdash marker files in the named directory, reads meta.json from the
 * first subdirectory and creates a new empty marker whose name is built from that metadata. The
 * session is closed on each path through the method, including after a failure.
 */
package unnamed;

import android.app.Application;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AppBackupViewModel extends BaseBackupViewModel {
    public final ArrayList items = new ArrayList();

    public AppBackupViewModel(Application application) {
        super(application);
    }

    @Override
    public final void deleteBackup(Uri uri, String name) {
    }

    @Override
    public final void loadBackups(String name, boolean flag) {
        // Returns immediately; the listing itself runs later on taskExecutor with name and flag
        // passed through.
        taskExecutor.submit(new BackgroundTask4(this, flag, name, (byte) 0));
    }

    @Override
    public final void deleteBackup(DocumentNode documentNode, String name) {
        // Returns immediately; the node is deleted later on deleteExecutor.
        deleteExecutor.submit(new FileDeleteTask(this, documentNode, name, (byte) 1));
    }

    public final void createBackupArchive(String name) {
        BackupProvider provider = BackupProviderRegistry.getDefault();
        RemoteSession remoteSession = null;
        BackupItem2 backupItem2 = null;
        try {
            remoteSession = provider.openSession(this.application);
            // A folder that does not exist ends the method with the session closed and nothing
            // listed or written.
            DocumentNode root = BaseTask.resolveDirectory(provider, remoteSession, name);
            if (root.exists()) {
                // Remove previous archive markers
                Iterator<BackupItem2> it = ((List<BackupItem2>) root.listFiles()).iterator();
                while (it.hasNext()) {
                    BackupItem2 next = it.next();
                    if (next.getName().endsWith(".appdash")) {
                        next.delete();
                    }
                }
                // Only the first subdirectory returned is used; any others are left untouched
                // here.
                ArrayList directories = BaseTask.listDirectories(root);
                if (!directories.isEmpty()) {
                    DocumentNode documentNode = (DocumentNode) directories.get(0);
                    Iterator<BackupItem2> it2 = ((List<BackupItem2>) documentNode.listFiles()).iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        BackupItem2 next2 = it2.next();
                        // The loop does not stop at the first match, so if several entries are
                        // named meta.json the last one listed is kept.
                        if (next2.getName().equals("meta.json")) {
                            backupItem2 = next2;
                        }
                    }
                    // Without meta.json the first subdirectory is deleted and no marker is
                    // created.
                    if (backupItem2 == null) {
                        ((DocumentNode) directories.get(0)).delete();
                        remoteSession.close();
                        return;
                    }
                    JSONObject meta = BaseTask.readJson(backupItem2);
                    StringBuilder sb = new StringBuilder();
                    // Example: name "Foo", versionname "1.2" and a subdirectory named "42" give
                    // ".Foo-vn-1.2-vc-42.appdash", with the leading dot part of the file name. A
                    // missing key makes getString throw JSONException, which reaches the catch
                    // below.
                    sb.append(".").append(meta.getString("name")).append("-vn-").append(meta.getString("versionname")).append("-vc-").append(documentNode.getName()).append(".appdash");
                    String fileName = sb.toString();
                    StringBuilder path = new StringBuilder();
                    path.append(root.getPath());
                    path.append("/");
                    path.append(fileName);
                    // The marker is created in root beside the subdirectories, so the next run's
                    // .appdash sweep removes it before writing a new one.
                    remoteSession.getFile(path.toString()).create();
                    remoteSession.close();
                } else {
                    remoteSession.close();
                }
            } else {
                remoteSession.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (remoteSession != null) {
                try {
                    remoteSession.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
