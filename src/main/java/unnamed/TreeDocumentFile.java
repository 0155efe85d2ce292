/*
 * Implements DocumentFile over the Storage Access Framework, calling DocumentsContract with the
 * stored Context and Uri. The kind byte picks the behavior: kind 0 refuses to create, rename or
 * list children, while any other kind acts as a document inside a granted tree. Name, directory
 * test and delete work the same for every kind. Created and listed documents come back as new
 * kind-1 instances that share this Context.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import java.util.ArrayList;

public final class TreeDocumentFile extends DocumentFile {
    /**
     * Only 0 changes behavior; every nonzero value behaves like 1.
     */
    public final byte kind;
    public Context context;
    /**
     * renameTo replaces this when the provider returns a new uri.
     */
    public Uri uri;

    public TreeDocumentFile() {
        // Leaves context and uri null.
        this.kind = 0;
    }

    public TreeDocumentFile(Context context, Uri uri) {
        this.kind = 1;
        this.context = context;
        this.uri = uri;
    }

    /**
     * Lets a caller choose the kind directly; any nonzero value acts like 1.
     */
    public TreeDocumentFile(Context context, Uri uri, byte kind) {
        this.kind = kind;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final DocumentFile createDirectory(String str) {
        switch (this.kind) {
            case 0:
                // Kind 0 cannot create children.
                throw new UnsupportedOperationException();
            default:
                Uri uri = null;
                try {
                    // Any provider exception leaves uri null, so failure shows up as a null return
                    // rather than a throw.
                    uri = DocumentsContract.createDocument(this.context.getContentResolver(), this.uri, "vnd.android.document/directory", str);
                } catch (Exception e) {
                }
                if (uri != null) {
                    return new TreeDocumentFile(this.context, uri);
                }
                return null;
        }
    }

    @Override
    public final DocumentFile createFile(String str) {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                Uri uri = null;
                try {
                    uri = DocumentsContract.createDocument(this.context.getContentResolver(), this.uri, "*/*", str);
                } catch (Exception e) {
                }
                if (uri != null) {
                    return new TreeDocumentFile(this.context, uri);
                }
                return null;
        }
    }

    @Override
    public final boolean delete() {
        switch (this.kind) {
            case 0:
                try {
                    // Both branches delete the same way; false covers both a provider refusal and
                    // any thrown exception.
                    return DocumentsContract.deleteDocument(this.context.getContentResolver(), this.uri);
                } catch (Exception e) {
                    return false;
                }
            default:
                try {
                    return DocumentsContract.deleteDocument(this.context.getContentResolver(), this.uri);
                } catch (Exception e) {
                    return false;
                }
        }
    }

    /**
     * A document under a granted tree (kind 1) is renamed through its provider and keeps the new
     * uri; a single document (kind 0) can't be renamed.
     */
    @Override
    public final boolean renameTo(String displayName) {
        if (this.kind == 0) {
            return false;
        }
        try {
            // Keeping the uri the provider returns points later calls at the renamed document; a
            // null result or an exception leaves uri unchanged and gives false.
            Uri renamed = DocumentsContract.renameDocument(this.context.getContentResolver(), this.uri, displayName);
            if (renamed != null) {
                this.uri = renamed;
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public final String getName() {
        switch (this.kind) {
            case 0:
                // The display name comes from the _display_name column through
                // ParcelWriter.queryString, the same for both kinds.
                return ParcelWriter.queryString(this.context, this.uri, "_display_name");
            default:
                return ParcelWriter.queryString(this.context, this.uri, "_display_name");
        }
    }

    @Override
    public final Uri getUri() {
        switch (this.kind) {
            case 0:
                return this.uri;
            default:
                return this.uri;
        }
    }

    @Override
    public final boolean isDirectory() {
        switch (this.kind) {
            case 0:
                // Gives true only when the mime_type column equals the directory type exactly; any
                // other query result gives false.
                return "vnd.android.document/directory".equals(ParcelWriter.queryString(this.context, this.uri, "mime_type"));
            default:
                return "vnd.android.document/directory".equals(ParcelWriter.queryString(this.context, this.uri, "mime_type"));
        }
    }

    @Override
    public final DocumentFile[] listFiles() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                ContentResolver contentResolver = this.context.getContentResolver();
                Uri uri = this.uri;
                // Builds the children query from this uri's own document id, so it lists the
                // direct children of this document within its tree.
                Uri buildChildDocumentsUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
                ArrayList arrayList = new ArrayList();
                Cursor cursor = null;
                try {
                    // Fetches only document_id, and each id becomes a tree-based document uri.
                    cursor = contentResolver.query(buildChildDocumentsUriUsingTree, new String[]{"document_id"}, null, null, null);
                    // A null cursor throws here and lands in the catch below, so the method still
                    // returns the uris gathered so far, possibly none.
                    while (cursor.moveToNext()) {
                        arrayList.add(DocumentsContract.buildDocumentUriUsingTree(this.uri, cursor.getString(0)));
                    }
                } catch (Exception e3) {
                    // A failed query is logged and not rethrown, so callers get a short or empty
                    // array rather than an error.
                    Log.w("DocumentFile", "Failed query: " + e3);
                } catch (Throwable th) {
                    // For throwables other than Exception, the cursor is closed before the
                    // throwable is rethrown.
                    if (cursor != null) {
                        try {
                            ParcelWriter.closeQuietly(cursor);
                        } catch (RuntimeException e6) {
                            throw e6;
                        } catch (Exception e7) {
                        }
                    }
                    throw th;
                }
                // Closes the cursor on the normal path and after a caught exception.
                if (cursor != null) {
                    try {
                        ParcelWriter.closeQuietly(cursor);
                    } catch (RuntimeException e) {
                        throw e;
                    } catch (Exception e2) {
                    }
                }
                Uri[] uriArr = (Uri[]) arrayList.toArray(new Uri[arrayList.size()]);
                DocumentFile[] documentFileArr = new DocumentFile[uriArr.length];
                for (int i = 0; i < uriArr.length; i++) {
                    // Each child is a new kind-1 instance that shares this Context.
                    documentFileArr[i] = new TreeDocumentFile(this.context, uriArr[i]);
                }
                return documentFileArr;
        }
    }
}
