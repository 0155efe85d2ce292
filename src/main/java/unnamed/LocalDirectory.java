/*
 * DocumentFile backed by java.io.File: each operation maps onto the file system, and every child,
 * whether file or folder, is wrapped as another LocalDirectory.
 */
package unnamed;

import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * A DocumentFile over a plain file or folder of the app's own storage (the backup work folder in
 * the cache): backup parts are written here before they go to the backup location.
 */
public class LocalDirectory extends DocumentFile {
    public final File file;

    public LocalDirectory(File file) {
        this.file = file;
    }

    @Override
    public DocumentFile createDirectory(String displayName) {
        File dir = new File(file, displayName);
        // An existing folder of that name is reused; null comes back only if the folder can't be
        // created.
        if (dir.isDirectory() || dir.mkdir()) {
            return new LocalDirectory(dir);
        }
        return null;
    }

    @Override
    public DocumentFile createFile(String displayName) {
        File created = new File(file, displayName);
        try {
            // createNewFile returns false when the file already exists, and that file is still
            // returned, so a duplicate name opens the file rather than failing.
            created.createNewFile();
            return new LocalDirectory(created);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean delete() {
        return deleteTree(file);
    }

    /**
     * Deletes depth first, because File.delete succeeds on a folder only once it is empty; a
     * child's failure is ignored and shows only as the parent's delete returning false.
     */
    private static boolean deleteTree(File target) {
        File[] children = target.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return target.delete();
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public Uri getUri() {
        return Uri.fromFile(file);
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }

    @Override
    public DocumentFile[] listFiles() {
        File[] children = file.listFiles();
        // File.listFiles gives null for a plain file or an I/O error; an empty array is returned
        // instead.
        if (children == null) {
            return new DocumentFile[0];
        }
        DocumentFile[] result = new DocumentFile[children.length];
        for (int i = 0; i < children.length; i++) {
            result[i] = new LocalDirectory(children[i]);
        }
        return result;
    }
}
