/*
 * Represents a remote folder and runs each DocumentNode operation against one of five backends
 * chosen by the type byte: 0 treats backend as DropboxClient, 1 as GoogleDriveStorage, 2 as
 * OneDriveFileSystem, 3 as S3Storage, and any other value as WebDavClient. Every method casts
 * backend on entry, so type must match backend's runtime class or a ClassCastException follows.
 * listFiles wraps files as FileEntry and listFolders wraps subfolders as new CloudPath objects
 * with the same backend and type byte, so a caller can walk a tree by recursing on listFolders. S3
 * has no real folders, so its branches work on key prefixes, and mkdirs does nothing there.
 */
package unnamed;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// A folder on one of several remote storage backends, selected by the type byte
public final class CloudPath implements DocumentNode {
    /**
     * Chooses the switch branch in every method; it is also passed to each FileEntry and child
     * CloudPath created here.
     */
    public final byte type;
    public final RemoteSession backend;
    /**
     * Slash-separated; Drive and OneDrive children are named path + "/" + name, or just name when
     * path is empty, so the empty string acts as the root.
     */
    public final String path;

    public CloudPath(RemoteSession backend, String path, byte type) {
        this.type = type;
        this.backend = backend;
        this.path = path;
    }

    private final void reset() {}

    @Override
    public final boolean exists() {
        switch (type) {
            case 0: {
                // Dropbox
                if (path.isEmpty()) return true; // root always exists
                // Only a folder counts: a null result and a non-folder .tag both report false.
                JSONObject meta = ((DropboxClient) backend).getMetadata(path);
                return meta != null && "folder".equals(meta.optString(".tag"));
            }
            case 1: {
                GoogleDriveStorage drive = (GoogleDriveStorage) backend;
                // Both conditions must hold; Boolean.TRUE.equals treats a missing cache entry
                // (null) like FALSE, and the && means the cache is read only after resolveId found
                // an id.
                return drive.resolveId(path) != null
                        && Boolean.TRUE.equals((Boolean) drive.folderCache.get(path));
            }
            case 2: {
                // One Drive
                if (path.isEmpty()) return true;
                JSONObject item = ((OneDriveFileSystem) backend).getItemOrNull(path);
                // An item without a folder field reports false, so a file at the path does not
                // count.
                return item != null && item.has("folder");
            }
            case 3: {
                // S3
                if (path.isEmpty()) return true; // bucket root always exists
                String prefix = S3Storage.withTrailingSlash(path);
                // A single listing page under the prefix decides it: any object (getFirst) or any
                // common prefix (getThird) means something is stored below the folder.
                Triple page = ((S3Storage) backend).listPage(1, prefix, "/", null);
                return !((ArrayList) page.getFirst()).isEmpty()
                        || !((ArrayList) page.getThird()).isEmpty();
            }
            default: {
                // WebDAV
                return ((WebDavClient) backend).findEntry(path) != null;
            }
        }
    }

    @Override public final String getPath() { return path; }

    @SuppressWarnings("unchecked")
    @Override
    public final List listFiles() {
        // Holds only files; folders go to listFolders. An empty folder yields an empty list.
        ArrayList out = new ArrayList();
        switch (type) {
            case 0: {
                DropboxClient dropbox = (DropboxClient) backend;
                List entries = dropbox.listFolder(path, false);
                int i = 0;
                int n = entries.size();
                while (i < n) {
                    DropboxEntry entry = (DropboxEntry) entries.get(i);
                    // entry.path is used as listFolder returned it, whereas the Drive and OneDrive
                    // branches build the child path here.
                    if (!entry.isFolder) {
                        out.add(new FileEntry(dropbox, entry.path, entry.modifiedTime, (byte) 0));
                    }
                    i++;
                }
                break;
            }
            case 1: {
                GoogleDriveStorage drive = (GoogleDriveStorage) backend;
                List files = drive.listDirectory(path);
                for (DriveFileInfo file : (List<DriveFileInfo>) files) {
                    if (!file.isFolder) {
                        String name = file.name;
                        // For example, path "docs" and name "a.txt" give "docs/a.txt"; at the root
                        // the name stays "a.txt".
                        if (!path.isEmpty()) name = path + "/" + name;
                        out.add(new FileEntry(drive, name, file.modifiedTime, (byte) 1));
                    }
                }
                break;
            }
            case 2: {
                OneDriveFileSystem oneDrive = (OneDriveFileSystem) backend;
                List children = oneDrive.listChildren(path);
                int i = 0;
                int n = children.size();
                while (i < n) {
                    OneDriveItem item = (OneDriveItem) children.get(i);
                    if (!item.isFolder) {
                        String name = item.name;
                        if (!path.isEmpty()) name = path + "/" + name;
                        out.add(new FileEntry(oneDrive, name, item.modifiedTime, (byte) 2));
                    }
                    i++;
                }
                break;
            }
            case 3: {
                S3Storage s3 = (S3Storage) backend;
                String prefix = S3Storage.withTrailingSlash(path);
                // The delimiter keeps the listing to direct children. Pages are followed until
                // page.getSecond(), the continuation token, is null.
                Triple page = s3.listPage(0, prefix, "/", null);
                while (true) {
                    // getFirst holds the objects directly under the prefix; the common prefixes in
                    // getThird are left to listFolders.
                    ArrayList objects = (ArrayList) page.getFirst();
                    int i = 0;
                    int n = objects.size();
                    while (i < n) {
                        S3Object object = (S3Object) objects.get(i);
                        // Skip the marker object for the folder itself
                        if (!object.key.equals(path)) {
                            out.add(new FileEntry(s3, object.key, object.modifiedTime, (byte) 3));
                        }
                        i++;
                    }
                    String next = (String) page.getSecond();
                    if (next == null) break;
                    // Each later page repeats the same prefix and delimiter, only adding the
                    // token.
                    page = s3.listPage(0, prefix, "/", next);
                }
                break;
            }
            default: {
                WebDavClient webDav = (WebDavClient) backend;
                List stats = webDav.listEntries(path);
                for (FileStat stat : (List<FileStat>) stats) {
                    // Hidden entries are dropped, and stat.name becomes the entry path.
                    if (!stat.hidden) {
                        out.add(new FileEntry(webDav, stat.name, stat.modifiedTime, (byte) 4));
                    }
                }
            }
        }
        return out;
    }

    @Override
    public final void delete() {
        switch (type) {
            case 0: {
                DropboxClient dropbox = (DropboxClient) backend;
                JSONObject body = new JSONObject();
                try { body.put("path", DropboxClient.toApiPath(path)); } catch (JSONException e) {}
                // The delete_v2 endpoint removes the folder together with its contents in one
                // call; the value postRpc returns is not checked here.
                dropbox.postRpc("/files/delete_v2", body);
                break;
            }
            case 1: {
                ((GoogleDriveStorage) backend).deleteFile(path);
                break;
            }
            case 2: {
                ((OneDriveFileSystem) backend).deleteItem(path);
                break;
            }
            case 3: {
                // Delete every object under the prefix via DeleteObjects
                String prefix = S3Storage.withTrailingSlash(path);
                // All keys are collected before any delete, so no listing page is read while
                // objects are being removed.
                List keys = new ArrayList();
                S3Storage s3 = (S3Storage) backend;
                // With no delimiter the listing returns every object at any depth under the prefix
                // rather than only direct children.
                Triple page = s3.listPage(0, prefix, null, null);
                while (true) {
                    for (Object object : (ArrayList) page.getFirst()) {
                        keys.add(((S3Object) object).key);
                    }
                    String token = (String) page.getSecond();
                    if (token == null) break;
                    page = s3.listPage(0, prefix, null, token);
                }
                // An empty prefix sends no DeleteObjects request at all.
                if (keys.isEmpty()) {
                    break;
                }
                // Delete in batches of 1000 keys
                int offset = 0;
                while (offset < keys.size()) {
                    // Build the XML body inside the loop for each batch
                    List batch = keys.subList(offset, Math.min(offset + 1000, keys.size()));
                    StringBuilder xml = new StringBuilder("<Delete><Quiet>true</Quiet>");
                    for (String key : (List<String>) batch) {
                        // Escaping & first keeps the & of the later &lt; and &gt; from being
                        // escaped twice; without escaping, a key holding these characters would
                        // break the XML body.
                        xml.append("<Object><Key>")
                            .append(key.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                            .append("</Key></Object>");
                    }
                    // The same UTF-8 bytes are hashed for both digests and sent as the body, so
                    // the digests match what is transmitted.
                    byte[] body = xml.append("</Delete>").toString().getBytes(StandardCharsets.UTF_8);
                    String md5;
                    try {
                        // DeleteObjects needs a Content-MD5 header; flag 2 is Base64.NO_WRAP,
                        // which keeps the value on one line as a header requires.
                        md5 = Base64.encodeToString(MessageDigest.getInstance("MD5").digest(body), 2);
                    } catch (Exception e) {
                        throw new RuntimeException("md5 failed", e);
                    }
                    // The empty key targets the bucket root, and the bare delete query parameter
                    // selects the multi-object delete operation.
                    HttpUrl.Builder urlBuilder = s3.newUrlBuilder("");
                    urlBuilder.addEncodedQueryParameter("delete", "");
                    HttpUrl url = urlBuilder.build();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(url);
                    requestBuilder.header("Content-MD5", md5);
                    requestBuilder.method("POST", RequestBody.create(body, S3Storage.XML_TYPE));
                    Request request = requestBuilder.build();
                    String hash;
                    try {
                        // The hex SHA-256 of the body is handed to s3.execute together with the
                        // request.
                        hash = S3Storage.toHex(MessageDigest.getInstance("SHA-256").digest(body));
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    try (Response response = s3.execute(request, hash)) {
                        // A failed batch throws, so later batches are never sent while objects
                        // from earlier batches are already gone.
                        if (!response.isSuccessful()) {
                            throw new RuntimeException("DeleteObjects failed: " + S3Storage.errorDetail(response));
                        }
                    }
                    // Advance by 1000 keys
                    offset += 1000;
                }
                break;
            }
            default: {
                ((WebDavClient) backend).delete(path, true);
            }
        }
    }

    public final void createDirectories() {
        mkdirs();
    }

    @Override
    public final void mkdirs() {
        switch (type) {
            case 0: {
                DropboxClient dropbox = (DropboxClient) backend;
                // The root is never created, and checking exists first spares a create call when
                // the folder is already there.
                if (!path.isEmpty() && !exists()) {
                    JSONObject args = new JSONObject();
                    // With autorename false an existing name makes the call fail with a conflict
                    // instead of creating a renamed copy.
                    try { args.put("path", DropboxClient.toApiPath(path)); args.put("autorename", false); } catch (JSONException e) {}
                    RequestBody body = RequestBody.create(args.toString(), DropboxClient.JSON_TYPE);
                    Request.Builder requestBuilder = dropbox.newRequest("https://api.dropboxapi.com/2/files/create_folder_v2");
                    requestBuilder.method("POST", body);
                    Request request = requestBuilder.build();
                    try (Response response = dropbox.execute(request)) {
                        if (!response.isSuccessful()) {
                            // peekBody reads at most 8192 bytes of the error body for the message
                            // and the conflict check.
                            String error = response.peekBody(8192).string();
                            // 409 conflict means it already exists, which is fine
                            if (response.code() != 409 || !error.contains("conflict")) {
                                throw new RuntimeException("create_folder " + path + " failed: HTTP " + response.code() + " " + error);
                            }
                        }
                    } catch (IOException e) {
                        // Network failures surface as RuntimeException, just like HTTP errors
                        // other than the tolerated conflict.
                        throw new RuntimeException("create_folder " + path + " failed", e);
                    }
                }
                break;
            }
            case 1: {
                ((GoogleDriveStorage) backend).ensureFolder(path);
                break;
            }
            case 2: {
                OneDriveFileSystem oneDrive = (OneDriveFileSystem) backend;
                if (!path.isEmpty()) {
                    // Walk the path and create each missing ancestor
                    String parent = "";
                    // For example path "a/b/c" checks "a", "a/b" and "a/b/c" in turn, creating
                    // each missing one among its parent's children, with "" as the parent of the
                    // first.
                    for (String part : path.split("/")) {
                        // Empty segments from leading, trailing or doubled slashes are skipped, so
                        // no folder with an empty name is requested.
                        if (part.isEmpty()) continue;
                        String target = parent.isEmpty() ? part : parent + "/" + part;
                        if (oneDrive.getItemOrNull(target) == null) {
                            String childrenUrl = oneDrive.buildItemUrl(parent, "/children");
                            JSONObject item = new JSONObject();
                            // conflictBehavior fail makes a name that appeared meanwhile come back
                            // as an error status instead of a renamed duplicate.
                            try { item.put("name", part); item.put("folder", new JSONObject()); item.put("@microsoft.graph.conflictBehavior", "fail"); } catch (JSONException e) {}
                            Request.Builder requestBuilder = oneDrive.newAuthorizedRequest(childrenUrl);
                            requestBuilder.method("POST", RequestBody.create(item.toString(), OneDriveFileSystem.JSON_MEDIA_TYPE));
                            try (Response response = oneDrive.executeWithRetry(requestBuilder.build())) {
                                // 409 conflict means the folder exists, tolerate
                                if (!response.isSuccessful() && response.code() != 409) {
                                    throw new RuntimeException("mkdir " + parent + "/" + part + " failed: " + OneDriveFileSystem.describeResponse(response));
                                }
                            }
                        }
                        // parent advances whether or not the folder was just created, so the next
                        // part is created inside it.
                        parent = target;
                    }
                }
                break;
            }
            case 3: {
                // Nothing to do, folders in S3 only exist as key prefixes
                break;
            }
            default: {
                // WebDAV: create each missing collection along the path
                WebDavClient webDav = (WebDavClient) backend;
                // One lookup of the full path avoids walking the ancestors when the folder already
                // exists.
                if (!path.isEmpty() && webDav.findEntry(path) == null) {
                    StringBuilder walked = new StringBuilder();
                    for (String part : path.split("/")) {
                        if (part.isEmpty()) continue;
                        if (walked.length() > 0) walked.append('/');
                        walked.append(part);
                        String target = walked.toString();
                        // Existing ancestors are skipped; for example for "x/y" with x present,
                        // only MKCOL for x/y is sent.
                        if (webDav.findEntry(target) != null) continue;
                        Request.Builder requestBuilder = new Request.Builder();
                        requestBuilder.url(webDav.buildUrl(target, true));
                        // MKCOL carries no body here, so null is passed.
                        requestBuilder.method("MKCOL", null);
                        Request request = requestBuilder.build();
                        try (Response response = webDav.httpClient.newCall(request).execute()) {
                            int code = response.code();
                            // 405 Method Not Allowed means the folder already exists
                            if (!response.isSuccessful() && code != 405) {
                                throw new RuntimeException("MKCOL " + target + " failed: HTTP " + code);
                            }
                        } catch (IOException e) {
                            throw new RuntimeException("MKCOL " + target + " failed", e);
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public final String getName() {
        // Every branch computes the name the same way: 47 is the code of '/', so "a/b/c" gives
        // "c", a path without a slash is returned whole, and the root "" gives "".
        switch (type) {
            case 0: {
                int idx = path.lastIndexOf(47);
                return idx >= 0 ? path.substring(idx + 1) : path;
            }
            case 1: {
                int idx = path.lastIndexOf(47);
                return idx >= 0 ? path.substring(idx + 1) : path;
            }
            case 2: {
                int idx = path.lastIndexOf(47);
                return idx >= 0 ? path.substring(idx + 1) : path;
            }
            case 3: {
                int idx = path.lastIndexOf(47);
                return idx >= 0 ? path.substring(idx + 1) : path;
            }
            default: {
                int idx = path.lastIndexOf(47);
                return idx >= 0 ? path.substring(idx + 1) : path;
            }
        }
    }

    @Override
    public final List listFolders() {
        ArrayList out = new ArrayList();
        switch (type) {
            case 0: {
                DropboxClient dropbox = (DropboxClient) backend;
                List entries = dropbox.listFolder(path, false);
                int i = 0;
                int n = entries.size();
                while (i < n) {
                    DropboxEntry entry = (DropboxEntry) entries.get(i);
                    if (entry.isFolder) {
                        // Dropbox children keep entry.path as returned, so no joining is done.
                        out.add(new CloudPath(dropbox, entry.path, (byte) 0));
                    }
                    i++;
                }
                break;
            }
            case 1: {
                GoogleDriveStorage drive = (GoogleDriveStorage) backend;
                List files = drive.listDirectory(path);
                for (DriveFileInfo file : (List<DriveFileInfo>) files) {
                    if (!file.isFolder) continue;
                    String name = file.name;
                    // Extend folder path with the parent directory path so child paths stay absolute
                    if (!path.isEmpty()) {
                        name = path + "/" + name;
                    }
                    out.add(new CloudPath(drive, name, (byte) 1));
                }
                break;
            }
            case 2: {
                OneDriveFileSystem oneDrive = (OneDriveFileSystem) backend;
                List children = oneDrive.listChildren(path);
                int i = 0;
                int n = children.size();
                while (i < n) {
                    // item is null for files, so only folders become children.
                    OneDriveItem item = ((OneDriveItem) children.get(i)).isFolder ? (OneDriveItem) children.get(i) : null;
                    if (item != null) {
                        String name = item.name;
                        if (!path.isEmpty()) {
                            name = path + "/" + name;
                        }
                        out.add(new CloudPath(oneDrive, name, (byte) 2));
                    }
                    i++;
                }
                break;
            }
            case 3: {
                S3Storage s3 = (S3Storage) backend;
                String prefix = S3Storage.withTrailingSlash(path);
                // With the "/" delimiter getThird holds the common prefixes of direct subfolders,
                // and each key becomes a child path as returned.
                Triple page = s3.listPage(0, prefix, "/", null);
                while (true) {
                    for (String key : (ArrayList<String>) page.getThird()) {
                        out.add(new CloudPath(s3, key, (byte) 3));
                    }
                    String next = (String) page.getSecond();
                    if (next == null) break;
                    page = s3.listPage(0, prefix, "/", next);
                }
                break;
            }
            default: {
                WebDavClient webDav = (WebDavClient) backend;
                List stats = webDav.listEntries(path);
                int i = 0;
                int n = stats.size();
                while (i < n) {
                    FileStat stat = (FileStat) stats.get(i);
                    if (stat.hidden) {
                        out.add(new CloudPath(webDav, stat.name, (byte) 4));
                    }
                    i++;
                }
            }
        }
        // Children keep the backend's listing order; nothing is sorted here.
        return out;
    }
}
