/*
 * Base type for Storage Access Framework documents. The static factories turn a URI into a
 * TreeDocumentFile, and the search helpers walk a subclass's listFiles to find a child by display
 * name.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * A file or folder reached through the Storage Access Framework: a document of a tree the user
 * granted (TreeDocumentFile kind 1) or one single document (kind 0).
 */
public abstract class DocumentFile {

    public static TreeDocumentFile fromTreeUri(Context context, Uri treeUri) {
        // A document URI built under a tree names its own document, while a bare tree URI names
        // the tree's root; the id is read the matching way before the URI is rebuilt under the
        // tree.
        String documentId = DocumentsContract.isDocumentUri(context, treeUri)
                ? DocumentsContract.getDocumentId(treeUri)
                : DocumentsContract.getTreeDocumentId(treeUri);
        return new TreeDocumentFile(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
    }

    public static DocumentFile fromSingleUri(Context context, Uri singleUri) {
        return new TreeDocumentFile(context, singleUri, (byte) 0);
    }

    /**
     * A tree URI gives the tree's document, any other URI the single document it names.
     */
    public static DocumentFile fromUri(Context context, Uri uri) {
        // A null URI is not a tree URI, so it goes to fromSingleUri.
        if (uri != null && DocumentsContract.isTreeUri(uri)) {
            return fromTreeUri(context, uri);
        }
        return fromSingleUri(context, uri);
    }

    public abstract DocumentFile createDirectory(String displayName);

    public abstract DocumentFile createFile(String displayName);

    public abstract boolean delete();

    /**
     * Gives the document a new display name; false when it can't be renamed (a single document,
     * or the provider refuses).
     */
    public boolean renameTo(String displayName) {
        // Subclasses that can rename override this; the base version always refuses.
        return false;
    }

    public abstract String getName();

    public abstract Uri getUri();

    public abstract boolean isDirectory();

    public abstract DocumentFile[] listFiles();

    /**
     * The first child with this display name, or null.
     */
    public DocumentFile findFile(String displayName) {
        // Each call lists the folder afresh and scans the children in order; a null displayName
        // throws NullPointerException at the first child.
        for (DocumentFile file : listFiles()) {
            if (displayName.equals(file.getName())) {
                return file;
            }
        }
        return null;
    }

    /**
     * The first child folder with this display name, or null.
     */
    public DocumentFile findDirectory(String displayName) {
        for (DocumentFile file : listFiles()) {
            // A plain file with the wanted name is skipped, and the search goes on for a folder
            // with that name.
            if (displayName.equals(file.getName()) && file.isDirectory()) {
                return file;
            }
        }
        return null;
    }
}
