/*
 * Every operation switches on type, casts backend to that location's client and calls it; the S3
 * and WebDAV reads and the S3 delete build OkHttp requests here. Reads return a stream whose close
 * also closes the HTTP response (bodyStream), so callers must close it. Writes for types 0–3
 * collect the data in a temp file, which the stream's close hands to upload(File); WebDAV writes
 * stream straight through. Failures come out as IllegalStateException, or as IOException from the
 * write stream's close.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file on one of the cloud backup locations, selected by the type byte like CloudPath: 0
 * Dropbox, 1 Google Drive, 2 OneDrive, 3 S3, any other value WebDAV. backend must be the matching
 * client class.
 */
public final class FileEntry implements BackupItem2 {
    /** SHA-256 of an empty payload, for S3 requests without a body. */
    static final String EMPTY_SHA256 = "e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855";
    /** OneDrive takes files up to 4 MB in one PUT; larger ones go through an upload session. */
    static final long ONEDRIVE_SIMPLE_UPLOAD_LIMIT = 4L * 1024 * 1024;

    /**
     * Values outside 0–3 all mean WebDAV, and getOutputStream tests that same range.
     */
    public final byte type;
    /**
     * Its class must match type, or every method fails with ClassCastException at the cast.
     */
    public final RemoteSession backend;
    /**
     * The full path on the location, with '/' as the separator that getName splits on.
     */
    public final String path;
    /** Modified time from the listing that produced this entry; 0 when unknown. */
    public final long modifiedTime;

    public FileEntry(RemoteSession backend, String path, long modifiedTime, byte type) {
        this.type = type;
        this.backend = backend;
        this.path = path;
        this.modifiedTime = modifiedTime;
    }

    /**
     * Used for entries made without a listing, so modifiedTime is 0 (unknown).
     */
    public FileEntry(RemoteSession backend, String path, byte type) {
        this(backend, path, 0L, type);
    }

    @Override
    public String getName() {
        // Example: "backups/app/1.zip" gives "1.zip". A path with no slash is returned whole, and
        // a path ending in '/' gives an empty name.
        int idx = path.lastIndexOf('/');
        return idx >= 0 ? path.substring(idx + 1) : path;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean exists() {
        switch (type) {
            case 0: {
                JSONObject meta = ((DropboxClient) backend).getMetadata(path);
                // Dropbox tags each metadata entry, and only ".tag" equal to "file" counts, so a
                // folder at the path gives false.
                return meta != null && "file".equals(meta.optString(".tag"));
            }
            case 1: {
                GoogleDriveStorage drive = (GoogleDriveStorage) backend;
                // resolveId is called before the cache is read. The path must have an id and a
                // folderCache entry of exactly FALSE; a missing entry (null) gives false.
                return drive.resolveId(path) != null && Boolean.FALSE.equals(drive.folderCache.get(path));
            }
            case 2: {
                JSONObject item = ((OneDriveFileSystem) backend).getItemOrNull(path);
                // In OneDrive item JSON only files carry a "file" facet, so folders give false.
                return item != null && item.has("file");
            }
            case 3:
                // Any non-negative length counts as present, including 0 for an empty object.
                return ((S3Storage) backend).contentLength(path) >= 0;
            default: {
                FileStat stat = ((WebDavClient) backend).findEntry(path);
                // Entries the listing marks hidden are treated as absent.
                return stat != null && !stat.hidden;
            }
        }
    }

    /** Creates the file empty, replacing one already there. */
    @Override
    public void create() {
        switch (type) {
            case 0:
                ((DropboxClient) backend).upload(path, null);
                return;
            case 1:
                ((GoogleDriveStorage) backend).upload(path, null);
                return;
            case 2:
                ((OneDriveFileSystem) backend).uploadContent(path, null);
                return;
            case 3:
                ((S3Storage) backend).putObject(path, null);
                return;
            default:
                // WebDAV has no whole-file upload here, so an upload stream is opened and closed
                // at once, which creates an empty file.
                try {
                    ((WebDavClient) backend).openUpload(path).close();
                } catch (IOException e) {
                    // create declares no checked exception, so the IOException is wrapped.
                    throw new IllegalStateException("PUT " + path + " failed", e);
                }
        }
    }

    @Override
    public void delete() {
        switch (type) {
            case 0: {
                // Dropbox's delete_v2 RPC takes a JSON body holding the API form of the path.
                JSONObject args = new JSONObject();
                try {
                    args.put("path", DropboxClient.toApiPath(path));
                } catch (JSONException ignored) {
                }
                ((DropboxClient) backend).postRpc("/files/delete_v2", args);
                return;
            }
            case 1:
                ((GoogleDriveStorage) backend).deleteFile(path);
                return;
            case 2:
                ((OneDriveFileSystem) backend).deleteItem(path);
                return;
            case 3: {
                S3Storage s3 = (S3Storage) backend;
                // The body is empty, matching the EMPTY_SHA256 payload hash passed to execute.
                Request request = new Request.Builder().url(s3.newUrlBuilder(path).build())
                        .method("DELETE", RequestBody.create(new byte[0], null)).build();
                // try-with-resources closes the response and frees its connection, whether or not
                // the check below throws.
                try (Response response = s3.execute(request, EMPTY_SHA256)) {
                    // A missing object counts as deleted.
                    if (!response.isSuccessful() && response.code() != 404) {
                        throw new IllegalStateException("DELETE " + path + " failed: " + S3Storage.errorDetail(response));
                    }
                }
                return;
            }
            default:
                ((WebDavClient) backend).delete(path, false);
        }
    }

    /** The size in bytes; 0 when the location does not report it. */
    @Override
    public long getSize() {
        switch (type) {
            case 0: {
                JSONObject meta = ((DropboxClient) backend).getMetadata(path);
                // A missing entry, or a missing "size" field, gives 0.
                return meta == null ? 0L : meta.optLong("size", 0L);
            }
            case 1: {
                GoogleDriveStorage drive = (GoogleDriveStorage) backend;
                String id = drive.resolveId(path);
                if (id == null) return 0L;
                // A second request fetches only the size field of the file's metadata. A missing
                // field gives 0.
                return drive.getJson("https://www.googleapis.com/drive/v3/files/" + id + "?fields=size").optLong("size", 0L);
            }
            case 2: {
                JSONObject item = ((OneDriveFileSystem) backend).getItemOrNull(path);
                return item == null ? 0L : item.optLong("size", 0L);
            }
            case 3:
                // Clamps contentLength's negative value for an absent object to 0.
                return Math.max(0L, ((S3Storage) backend).contentLength(path));
            default: {
                FileStat stat = ((WebDavClient) backend).findEntry(path);
                // For files the listing's modifiedTime field carries the content length.
                return stat == null ? 0L : Math.max(0L, stat.modifiedTime);
            }
        }
    }

    /** Wraps a response body; closing the stream closes the response. */
    static InputStream bodyStream(final Response response, String what) {
        // On an error status no stream is handed out that could close the response, so it is
        // closed here. The HTTP code goes into the message.
        if (!response.isSuccessful()) {
            int code = response.code();
            response.close();
            throw new IllegalStateException(what + " failed: HTTP " + code);
        }
        return new FilterInputStream(response.body().byteStream()) {
            @Override
            public void close() throws IOException {
                // finally closes the response even when closing the body stream throws, so close
                // does not leave the connection open.
                try {
                    super.close();
                } finally {
                    response.close();
                }
            }
        };
    }

    @Override
    public InputStream getInputStream() {
        String what = "GET " + path;
        switch (type) {
            case 0:
                return ((DropboxClient) backend).download(path);
            case 1: {
                GoogleDriveStorage drive = (GoogleDriveStorage) backend;
                String id = drive.resolveId(path);
                // An unresolved path fails at once, before any request is sent.
                if (id == null) throw new IllegalStateException("Not found: " + path);
                // alt=media asks Drive for the file's content instead of its metadata.
                String url = "https://www.googleapis.com/drive/v3/files/" + id + "?alt=media";
                return bodyStream(drive.executeWithRetry(drive.createAuthenticatedRequest(url), url), what);
            }
            case 2: {
                OneDriveFileSystem oneDrive = (OneDriveFileSystem) backend;
                // The "/content" suffix addresses the item's content rather than its metadata.
                String url = oneDrive.buildItemUrl(path, "/content");
                return bodyStream(oneDrive.executeWithRetry(oneDrive.newAuthorizedRequest(url).build()), what);
            }
            case 3: {
                S3Storage s3 = (S3Storage) backend;
                Request request = new Request.Builder().url(s3.newUrlBuilder(path).build()).get().build();
                // A GET has no body, so the empty-payload hash is passed.
                return bodyStream(s3.execute(request, EMPTY_SHA256), what);
            }
            default: {
                WebDavClient webDav = (WebDavClient) backend;
                Request request = new Request.Builder().url(webDav.buildUrl(path, false)).get().build();
                try {
                    // The request goes to the shared httpClient. An IOException from execute
                    // becomes IllegalStateException, while an error status is handled by
                    // bodyStream.
                    return bodyStream(webDav.httpClient.newCall(request).execute(), what);
                } catch (IOException e) {
                    throw new IllegalStateException(what + " failed", e);
                }
            }
        }
    }

    /**
     * Writes the file, replacing its content. WebDAV streams the upload as it is written; the
     * other locations take whole files, so the data goes to a temporary file that is uploaded when
     * the stream is closed.
     */
    @Override
    public OutputStream getOutputStream() {
        // This is the same range test the switches use: any type outside 0–3 is WebDAV.
        if (type < 0 || type > 3) {
            return ((WebDavClient) backend).openUpload(path);
        }
        final File temp;
        try {
            // The temp file is created in the default temp directory. It is deleted after the
            // upload, or here if opening it fails.
            temp = File.createTempFile("upload", ".part");
        } catch (IOException e) {
            throw new IllegalStateException("upload " + path + " failed", e);
        }
        try {
            return new FileOutputStream(temp) {
                // Stops a second close from uploading again, since a stream may be closed more
                // than once, for example by nested try-with-resources.
                private boolean closed;

                @Override
                public void close() throws IOException {
                    if (closed) return;
                    closed = true;
                    // The file is closed before upload reads it, so upload sees every byte that
                    // was written.
                    super.close();
                    try {
                        upload(temp);
                    } catch (RuntimeException e) {
                        // Upload errors come out of close as IOException, so callers must check
                        // close and not only the writes.
                        throw new IOException("upload " + path + " failed", e);
                    } finally {
                        // The temp file is removed whether the upload succeeded or failed.
                        temp.delete();
                    }
                }
            };
        } catch (IOException e) {
            // No stream exists, so no close will run; the temp file is removed here instead.
            temp.delete();
            throw new IllegalStateException("upload " + path + " failed", e);
        }
    }

    void upload(File file) throws IOException {
        switch (type) {
            case 0:
                ((DropboxClient) backend).upload(path, file);
                return;
            case 1:
                ((GoogleDriveStorage) backend).upload(path, file);
                return;
            case 2: {
                OneDriveFileSystem oneDrive = (OneDriveFileSystem) backend;
                // Example: a 5 MB file (5,242,880 bytes) is over 4,194,304 and goes through
                // uploadLargeFile. A file of exactly 4 MB still goes in one request.
                if (file.length() > ONEDRIVE_SIMPLE_UPLOAD_LIMIT) {
                    oneDrive.uploadLargeFile(path, file);
                } else {
                    oneDrive.uploadContent(path, file);
                }
                return;
            }
            // getOutputStream calls upload only for types 0–3, so default here handles S3 (type
            // 3).
            default:
                ((S3Storage) backend).putObject(path, file);
        }
    }
}
