/*
 * Backs a remote backup store with the user's OneDrive app folder, using Microsoft Graph through
 * one OkHttp client. Each call builds a request with newAuthorizedRequest, which adds a bearer
 * token from OneDriveAuth, and sends it through executeWithRetry. Any non-success status becomes
 * an IllegalStateException. Paths are normalized by trimSlashes and turned into URLs by
 * buildItemUrl, which needs the app-root id that getRootItemUrl fetches once and caches in
 * rootFolderId. Small uploads use one PUT in uploadContent, while uploadLargeFile must first
 * create an upload session and then send chunks to the URL the service returns. close only evicts
 * pooled connections.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OneDrive-backed {@link BackupSession} backed by Microsoft Graph.
 *
 * <p>Uses an app-specific folder ({@code /drive/special/approot}) and addresses
 * items via Graph's path syntax ({@code /drive/items/{rootId}:/rel/path:}).
 *
 * <p>Large files go through a resumable upload session in chunks of
 * {@link #UPLOAD_CHUNK_SIZE} bytes; other uploads use a single PUT.
 *
 * <p>A {@code 429} response is retried once after honoring {@code Retry-After}.
 */
public final class OneDriveFileSystem implements RemoteSession {

    /**
     * Base of every URL built here; upload-session chunk URLs come back from the service instead.
     */
    private static final String GRAPH_BASE = "https://graph.microsoft.com/v1.0";
    /** Upload-session chunk size (10 MiB). */
    private static final int UPLOAD_CHUNK_SIZE = 10 * 1024 * 1024;
    /**
     * Assigned once in the static block below, and left null if parsing the media type string
     * fails.
     */
    public static final MediaType JSON_MEDIA_TYPE;
    public static final MediaType OCTET_STREAM_TYPE;

    static {
        // A failed MediaType.get is caught so class initialization does not fail; the constant
        // simply stays null.
        MediaType jsonType = null;
        try {
            jsonType = MediaType.get("application/json; charset=utf-8");
        } catch (IllegalArgumentException ignored) {
        }
        JSON_MEDIA_TYPE = jsonType;
        MediaType octetType = null;
        try {
            octetType = MediaType.get("application/octet-stream");
        } catch (IllegalArgumentException ignored) {
        }
        OCTET_STREAM_TYPE = octetType;
    }

    public final OkHttpClient httpClient;
    public final Context context;
    public final String accountId;

    /** Lazily-resolved and cached id of the app root folder. */
    public volatile String rootFolderId;

    public OneDriveFileSystem(Context context, String accountId) {
        // Only the application context is kept, since this object holds it for as long as it makes
        // token lookups.
        this.context = context.getApplicationContext();
        this.accountId = accountId;

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Connections time out after 30 seconds; reads and writes each time out after 60 seconds.
        httpClientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(60L, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(60L, TimeUnit.SECONDS);
        this.httpClient = httpClientBuilder.build();
    }

    /** Normalizes a backup-relative path: no leading/trailing slashes; {@code ""} for root. */
    public static String trimSlashes(String path) {
        // Null maps to the empty string, which buildItemUrl treats as the app root. For example
        // "//a/b/" becomes "a/b" and "/" becomes "".
        if (path == null) return "";
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    /**
     * Run an authorized request, retrying once if the service throttles us
     * (waiting at most 30 seconds).
     */
    public Response executeWithRetry(Request req) {
        try {
            Response resp = this.httpClient.newCall(req).execute();
            if (resp.code() == 429) {
                // Two seconds is used when Retry-After is missing or is not a plain integer, for
                // example an HTTP-date value that parseLong rejects.
                long delaySec = 2;
                try {
                    String h = resp.header("Retry-After");
                    delaySec = Long.parseLong(h != null ? h : "2");
                } catch (NumberFormatException ignored) {
                    delaySec = 2;
                }
                // The throttled response is closed before sleeping so its connection is released
                // during the wait.
                resp.close();
                try {
                    // The wait is capped at 30 seconds: Retry-After 120 sleeps 30000 ms, and
                    // Retry-After 5 sleeps 5000 ms.
                    Thread.sleep(Math.min(delaySec, 30) * 1000L);
                } catch (InterruptedException ie) {
                    // The interrupt flag is restored before giving up so callers can still see the
                    // interruption.
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("Interrupted while throttled");
                }
                // Only one retry is made; its response is returned whatever its code, including a
                // second 429. The same built request is reused, with the token captured before the
                // first attempt.
                resp = this.httpClient.newCall(req).execute();
            }
            return resp;
        } catch (IOException e) {
            // Transport failures are rethrown unchecked, with the method and URL in the message.
            throw new IllegalStateException(
                    req.method() + " " + req.url() + " failed", e);
        }
    }

    /** Creates a request builder for {@code url} carrying OneDriveAuth's current access token. */
    public Request.Builder newAuthorizedRequest(String url) {
        try {
            Request.Builder req = new Request.Builder();
            req.url(url);
            // A token is fetched for every request builder; an IOException from OneDriveAuth
            // becomes an IllegalStateException.
            req.header("Authorization", "Bearer "
                    + OneDriveAuth.getAccessToken(this.context, this.accountId));
            return req;
        } catch (IOException e) {
            throw new IllegalStateException("OneDrive auth failed", e);
        }
    }

    /**
     * Resolves the app-root folder id lazily and caches it. The result never
     * changes for the lifetime of this {@link BackupSession} instance.
     */
    public String getRootItemUrl() {
        // Double-checked locking: the cached id is read once without the lock, then read again
        // inside it so only one thread fetches the app root.
        String id = rootFolderId;
        if (id == null) {
            synchronized (this) {
                id = rootFolderId;
                if (id == null) {
                    JSONObject root = getJson(GRAPH_BASE + "/me/drive/special/approot");
                    id = root.optString("id", null);
                    // A missing id throws instead of caching null, so a later call tries the fetch
                    // again.
                    if (id == null) {
                        throw new IllegalStateException("App folder has no id");
                    }
                    rootFolderId = id;
                }
            }
        }
        return GRAPH_BASE + "/me/drive/items/" + id;
    }

    public String buildItemUrl(String normalizedPath, String suffix) {
        // The empty path addresses the root item directly, with the suffix appended as is: "" with
        // "/children" gives ".../items/{id}/children".
        if (normalizedPath.isEmpty()) {
            return getRootItemUrl() + suffix;
        }
        // Encode each segment using Uri.encode so non-ASCII / reserved chars are preserved.
        StringBuilder encoded = new StringBuilder();
        // Each segment is percent-encoded and empty segments are dropped. "docs//a b.txt" with
        // "/content" gives ".../items/{id}:/docs/a%20b.txt:/content", and an empty suffix leaves
        // off the closing colon.
        for (String segment : normalizedPath.split("/")) {
            if (segment.isEmpty()) continue;
            if (encoded.length() > 0) encoded.append('/');
            encoded.append(Uri.encode(segment));
        }
        return getRootItemUrl() + ":/" + encoded
                + (suffix.isEmpty() ? "" : ":" + suffix);
    }

    /**
     * Returns the item JSON at {@code path} or {@code null} on 404. Throws on
     * other non-2xx, transport, or parse failures.
     */
    public JSONObject getItemOrNull(String path) {
        try {
            Request.Builder req = newAuthorizedRequest(buildItemUrl(path, ""));
            try (Response resp = executeWithRetry(req.build())) {
                // 404 is checked before isSuccessful so a missing item returns null instead of
                // throwing.
                if (resp.code() == 404) return null;
                if (!resp.isSuccessful()) {
                    throw new IllegalStateException(
                            "GET " + path + " failed: HTTP " + resp.code());
                }
                return new JSONObject(resp.body().string());
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("GET " + path + " failed", e);
        }
    }

    /** GETs {@code url} and returns the parsed JSON body. */
    public JSONObject getJson(String url) {
        try {
            Request.Builder req = newAuthorizedRequest(url);
            try (Response resp = executeWithRetry(req.build())) {
                // The error message includes up to 8 KiB of the response body through
                // describeResponse.
                if (!resp.isSuccessful()) {
                    throw new IllegalStateException(
                            "GET " + url + " failed: " + describeResponse(resp));
                }
                return new JSONObject(resp.body().string());
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("GET " + url + " failed", e);
        }
    }

    // ── BackupSession ───────────────────────────────────────────────────

    @Override
    public DocumentNode directory(String remoteBasePath) {
        // The base path is normalized before it is bound to this session.
        return new CloudPath(this, trimSlashes(remoteBasePath), (byte) 2);
    }

    @Override
    public BackupItem2 file(String relativePath) {
        return new FileEntry(this, trimSlashes(relativePath), (byte) 2);
    }

    public void deleteItem(String relativePath) {
        // An empty path here resolves to the app root item itself, because buildItemUrl does not
        // reject it.
        Request.Builder req = newAuthorizedRequest(buildItemUrl(relativePath, ""));
        req.method("DELETE", RequestBody.create(new byte[0], null));
        try (Response resp = executeWithRetry(req.build())) {
            // 404 is fine (already gone)
            if (resp.isSuccessful() || resp.code() == 404) return;
            throw new IllegalStateException(
                    "DELETE " + relativePath + " failed: HTTP " + resp.code());
        }
    }

    /**
     * Uploads content from {@code file} (or empty if null) to {@code path}.
     */
    public void uploadContent(String path, File file) {
        final RequestBody body;
        // A null file uploads a zero-byte body, which creates an empty item at the path.
        if (file == null) {
            body = RequestBody.create(new byte[0], OCTET_STREAM_TYPE);
        } else {
            body = RequestBody.create(file, OCTET_STREAM_TYPE);
        }
        Request.Builder req = newAuthorizedRequest(buildItemUrl(path, "/content"));
        req.method("PUT", body);
        try (Response resp = executeWithRetry(req.build())) {
            if (!resp.isSuccessful()) {
                throw new IllegalStateException(
                        "PUT " + path + " failed: " + describeResponse(resp));
            }
        }
    }

    /**
     * Uploads via a resumable upload session in {@link #UPLOAD_CHUNK_SIZE} slices.
     */
    public void uploadLargeFile(String path, File file) throws IOException {
        JSONObject createBody = new JSONObject();
        // put with string keys and values does not fail here, so the empty catch only covers the
        // checked exception.
        try {
            JSONObject item = new JSONObject();
            item.put("@microsoft.graph.conflictBehavior", "replace");
            createBody.put("item", item);
        } catch (JSONException ignored) {
        }

        Request.Builder createReq = newAuthorizedRequest(
                buildItemUrl(path, "/createUploadSession"));
        createReq.method("POST", RequestBody.create(
                createBody.toString(), JSON_MEDIA_TYPE));
        String uploadUrl;
        try (Response resp = executeWithRetry(createReq.build())) {
            if (!resp.isSuccessful()) {
                throw new IllegalStateException(
                        "createUploadSession " + path + " failed: "
                                + describeResponse(resp));
            }
            // The uploadUrl returned here is used for every chunk; a body without it throws
            // through getString.
            uploadUrl = new JSONObject(resp.body().string())
                    .getString("uploadUrl");
        } catch (JSONException e) {
            throw new IllegalStateException(
                    "createUploadSession " + path + " failed", e);
        }

        // For example, a 26214400-byte file is sent as bytes 0-10485759, 10485760-20971519 and
        // 20971520-26214399, each with "/26214400" as the total.
        long total = file.length();
        byte[] buf = new byte[UPLOAD_CHUNK_SIZE];
        long offset = 0;
        try (FileInputStream in = new FileInputStream(file)) {
            while (offset < total) {
                int target = (int) Math.min(UPLOAD_CHUNK_SIZE, total - offset);
                // read may return fewer bytes than asked for; offset advances by the amount
                // actually read, so the next Content-Range starts right after it.
                int read = in.read(buf, 0, target);
                // If the stream ends before total bytes are read, the loop stops without an error.
                if (read <= 0) break;

                // Chunk requests are built directly, not through newAuthorizedRequest, so no
                // Authorization header is sent to uploadUrl.
                Request.Builder part = new Request.Builder();
                part.url(uploadUrl);
                part.header("Content-Range",
                        "bytes " + offset + "-" + (offset + read - 1) + "/" + total);
                // Only the first read bytes of the reused buffer are sent. The synchronous execute
                // finishes before the next read overwrites the buffer.
                part.method("PUT", RequestBody.create(buf, OCTET_STREAM_TYPE, 0, read));
                try (Response partResp = executeWithRetry(part.build())) {
                    if (!partResp.isSuccessful()) {
                        throw new IllegalStateException(
                                "Upload chunk at " + offset + " failed: HTTP "
                                        + partResp.code());
                    }
                }
                offset += read;
            }
        }
    }

    @Override
    public long directorySize(String path) {
        try {
            // Any failure, including auth or transport errors, reads as 0, the same value as a
            // missing item.
            JSONObject item = getItemOrNull(trimSlashes(path));
            return item == null ? 0L : item.optLong("size", 0L);
        } catch (Exception ignored) {
            return 0L;
        }
    }

    public static String describeResponse(Response resp) {
        String detail = "";
        try {
            // peekBody reads at most 8192 bytes without consuming the body; if it fails, only the
            // status code is reported.
            detail = " " + resp.peekBody(8192).string();
        } catch (Exception ignored) {
        }
        return "HTTP " + resp.code() + detail;
    }

    /**
     * Lists the immediate children of {@code path}. {@code path=""} means the
     * backup root. Walks all pages of {@code @odata.nextLink}.
     */
    public ArrayList<OneDriveItem> listChildren(String path) {
        // Pages are followed through getJson, so a failure on any page throws and discards the
        // entries gathered so far.
        ArrayList<OneDriveItem> entries = new ArrayList<>();
        String nextUrl = buildItemUrl(path, "/children");

        while (nextUrl != null) {
            JSONObject page = getJson(nextUrl);
            JSONArray values = page.optJSONArray("value");
            if (values != null) {
                for (int i = 0; i < values.length(); i++) {
                    JSONObject it = values.optJSONObject(i);
                    // Array entries that are not objects are skipped. Missing fields default to an
                    // empty name and size 0, and an item counts as a folder when it has a "folder"
                    // field.
                    if (it == null) continue;
                    OneDriveItem e = new OneDriveItem();
                    e.name = it.optString("name", "");
                    e.isFolder = it.has("folder");
                    e.size = it.optLong("size", 0L);
                    entries.add(e);
                }
            }
            nextUrl = page.optString("@odata.nextLink", null);
            // An empty nextLink is treated like an absent one, which ends the paging.
            if (nextUrl != null && nextUrl.isEmpty()) nextUrl = null;
        }
        return entries;
    }

    @Override
    public long freeSpace() {
        try {
            // Each call fetches /me/drive again. Any failure, or a missing remaining value,
            // reports Long.MAX_VALUE, meaning no limit.
            JSONObject drive = getJson(GRAPH_BASE + "/me/drive");
            JSONObject quota = drive.optJSONObject("quota");
            if (quota != null && quota.has("remaining")) {
                return quota.getLong("remaining");
            }
        } catch (Exception ignored) {
        }
        return Long.MAX_VALUE;
    }

    @Override
    public long totalSpace() {
        try {
            // Same fallback as freeSpace: an error or a missing total gives Long.MAX_VALUE.
            JSONObject drive = getJson(GRAPH_BASE + "/me/drive");
            JSONObject quota = drive.optJSONObject("quota");
            if (quota != null && quota.has("total")) {
                return quota.getLong("total");
            }
        } catch (Exception ignored) {
        }
        return Long.MAX_VALUE;
    }

    @Override
    public void close() {
        // Closes only idle pooled connections; the client itself stays usable afterwards.
        this.httpClient.connectionPool().evictAll();
    }
}
