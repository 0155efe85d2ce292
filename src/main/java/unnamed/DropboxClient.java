/*
 * Talks to Dropbox over OkHttp. RPC calls post JSON to the api host, while uploads and downloads
 * go to the content host with their arguments in the Dropbox-API-Arg header. newRequest builds
 * every request with a freshly fetched bearer token, and execute sends it, retrying once on HTTP
 * 429. Failures surface as IllegalStateException, except that getMetadata, directorySize and the
 * space calls turn them into null, 0 or unlimited. directory and file return CloudPath and
 * FileEntry objects bound to this client.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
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
 * A Dropbox backup location (API v2, app folder). Paths are relative to the app folder, without
 * leading or trailing slashes; "" is the app folder itself. Access tokens come from DropboxAuth
 * for the signed-in account.
 */
public final class DropboxClient implements RemoteSession {
    public static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
    public static final MediaType OCTET_STREAM_TYPE = MediaType.get("application/octet-stream");
    /**
     * Host for the RPC endpoints, which take JSON bodies.
     */
    private static final String API = "https://api.dropboxapi.com/2";
    /**
     * Host for uploads and downloads, which take their arguments in a header and carry the file as
     * the body.
     */
    private static final String CONTENT = "https://content.dropboxapi.com/2";
    /** Files up to this size go in one upload call; larger ones through an upload session. */
    private static final long SINGLE_UPLOAD_LIMIT = 148L * 1024 * 1024;
    /**
     * 8 MiB, or 8,388,608 bytes; the start call and each append send one such chunk, and only the
     * last chunk is shorter.
     */
    private static final int CHUNK_SIZE = 8 * 1024 * 1024;

    /**
     * The application context is kept, so the client holds no activity.
     */
    public final Context context;
    public final String account;
    public final OkHttpClient httpClient;

    public DropboxClient(Context context, String account) {
        this.context = context.getApplicationContext();
        this.account = account;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connections time out after 30 s; reads and writes after 60 s each.
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        this.httpClient = builder.build();
    }

    /**
     * Strips every leading and trailing slash: "//a/b/" gives "a/b", and both "/" and null give
     * "".
     */
    public static String trimSlashes(String path) {
        if (path == null) return "";
        while (path.startsWith("/")) path = path.substring(1);
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path;
    }

    /** The API form of a path: "" for the app folder, else "/" + path. */
    public static String toApiPath(String path) {
        String p = trimSlashes(path);
        // "a/b/" becomes "/a/b", and "/" becomes "".
        return p.isEmpty() ? "" : "/" + p;
    }

    /** A request for url with the account's access token. */
    public Request.Builder newRequest(String url) {
        // The token is requested for every request; an IOException from it is rethrown unchecked,
        // so callers of every method see IllegalStateException.
        try {
            return new Request.Builder().url(url)
                    .header("Authorization", "Bearer " + DropboxAuth.getAccessToken(context, account));
        } catch (IOException e) {
            throw new IllegalStateException("Dropbox auth failed", e);
        }
    }

    /** Runs the request; a 429 is retried once after Retry-After (2 s by default, at most 30 s). */
    public Response execute(Request request) throws IOException {
        Response response = httpClient.newCall(request).execute();
        if (response.code() == 429) {
            // Retry-After is read as whole seconds: "45" sleeps 30 s because of the cap, and a
            // missing or non-numeric header sleeps 2 s.
            long delay = 2;
            try {
                String h = response.header("Retry-After");
                if (h != null) delay = Long.parseLong(h);
            } catch (NumberFormatException ignored) {
            }
            // The 429 response is closed before retrying, so its connection goes back to the pool.
            response.close();
            try {
                Thread.sleep(Math.min(delay, 30L) * 1000L);
            } catch (InterruptedException e) {
                // The interrupt flag is set again before failing, so the caller's thread still
                // sees it.
                Thread.currentThread().interrupt();
                throw new IOException("Interrupted while throttled");
            }
            // There is only one retry: the second response is returned whatever its code.
            response = httpClient.newCall(request).execute();
        }
        return response;
    }

    static String describe(Response response) {
        String detail = "";
        try {
            // peekBody reads up to 8192 bytes without consuming the body, so the response can
            // still be closed normally; if the body can't be read, only the status is reported.
            detail = " " + response.peekBody(8192).string();
        } catch (Exception ignored) {
        }
        return "HTTP " + response.code() + detail;
    }

    /** POSTs an RPC call (endpoint like "/files/delete_v2") and returns its JSON result. */
    public JSONObject postRpc(String endpoint, JSONObject args) {
        Request.Builder builder = newRequest(API + endpoint);
        builder.method("POST", RequestBody.create(args.toString(), JSON_TYPE));
        try (Response response = execute(builder.build())) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException(endpoint + " failed: " + describe(response));
            }
            String text = response.body().string();
            // An empty success body becomes an empty JSONObject instead of a parse error.
            return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(endpoint + " failed", e);
        }
    }

    /** The metadata of a file or folder, or null when there is nothing at the path. */
    public JSONObject getMetadata(String path) {
        JSONObject args = new JSONObject();
        try {
            args.put("path", toApiPath(path));
        } catch (JSONException ignored) {
        }
        Request.Builder builder = newRequest(API + "/files/get_metadata");
        builder.method("POST", RequestBody.create(args.toString(), JSON_TYPE));
        try (Response response = execute(builder.build())) {
            // Every 409 is taken to mean nothing is at the path, so other 409 errors also return
            // null.
            if (response.code() == 409) {
                // path/not_found
                return null;
            }
            if (!response.isSuccessful()) {
                throw new IllegalStateException("get_metadata " + path + " failed: " + describe(response));
            }
            return new JSONObject(response.body().string());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("get_metadata " + path + " failed", e);
        }
    }

    static long parseTime(String iso) {
        if (iso == null || iso.isEmpty()) return 0;
        try {
            // Parses whole-second UTC times ending in a literal Z, with a new formatter on each
            // call because SimpleDateFormat is not thread-safe; null, empty or unparsable text
            // gives 0.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(iso).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static DropboxEntry toEntry(JSONObject o) {
        DropboxEntry e = new DropboxEntry();
        // The display path is preferred, and path_lower is used when it is missing; either one is
        // trimmed to this class's slash-free form.
        e.path = trimSlashes(o.optString("path_display", o.optString("path_lower", "")));
        e.name = o.optString("name", "");
        e.isFolder = "folder".equals(o.optString(".tag"));
        // Folders carry no size, so they get 0.
        e.size = o.optLong("size", 0L);
        e.modifiedTime = parseTime(o.optString("server_modified", null));
        return e;
    }

    /** The entries of a folder (all levels below it when recursive), following the cursor. */
    public List<DropboxEntry> listFolder(String path, boolean recursive) {
        ArrayList<DropboxEntry> out = new ArrayList<>();
        JSONObject args = new JSONObject();
        try {
            args.put("path", toApiPath(path));
            args.put("recursive", recursive);
        } catch (JSONException ignored) {
        }
        JSONObject page = postRpc("/files/list_folder", args);
        while (true) {
            JSONArray entries = page.optJSONArray("entries");
            if (entries != null) {
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject o = entries.optJSONObject(i);
                    // Elements that aren't objects and entries tagged deleted are skipped.
                    if (o == null || "deleted".equals(o.optString(".tag"))) continue;
                    DropboxEntry e = toEntry(o);
                    // A recursive listing also names the folder itself.
                    if (!e.path.equalsIgnoreCase(trimSlashes(path))) out.add(e);
                }
            }
            // Pages are fetched until has_more is false, and each continue call passes the cursor
            // from the page before.
            if (!page.optBoolean("has_more", false)) break;
            JSONObject next = new JSONObject();
            try {
                next.put("cursor", page.getString("cursor"));
            } catch (JSONException e) {
                // A page that claims more but has no cursor ends the listing with what has been
                // gathered.
                break;
            }
            page = postRpc("/files/list_folder/continue", next);
        }
        return out;
    }

    /** JSON for the Dropbox-API-Arg header: characters above 0x7F are escaped, as HTTP headers need. */
    static String headerArg(JSONObject args) {
        String json = args.toString();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c > 0x7F) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Sends one content call and discards the success body; a failed status or an I/O error throws
     * IllegalStateException tagged with what.
     */
    private void contentCall(String endpoint, JSONObject args, RequestBody body, String what) {
        Request.Builder builder = newRequest(CONTENT + endpoint);
        builder.header("Dropbox-API-Arg", headerArg(args));
        builder.method("POST", body);
        try (Response response = execute(builder.build())) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException(what + " failed: " + describe(response));
            }
        } catch (IOException e) {
            throw new IllegalStateException(what + " failed", e);
        }
    }

    /** Writes the file (empty when null) to path, replacing what is there. */
    public void upload(String path, File file) {
        JSONObject commit = new JSONObject();
        try {
            commit.put("path", toApiPath(path));
            // Overwrite mode replaces any existing file at path; mute is set on the same commit.
            commit.put("mode", "overwrite");
            commit.put("mute", true);
        } catch (JSONException ignored) {
        }
        // A null file uploads zero bytes, and a file of exactly SINGLE_UPLOAD_LIMIT bytes still
        // goes in one call.
        if (file == null || file.length() <= SINGLE_UPLOAD_LIMIT) {
            RequestBody body = file == null ? RequestBody.create(new byte[0], OCTET_STREAM_TYPE) : RequestBody.create(file, OCTET_STREAM_TYPE);
            contentCall("/files/upload", commit, body, "upload " + path);
            return;
        }
        // Large files: an upload session in chunks.
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[CHUNK_SIZE];
            int read = readFully(in, buf);
            Request.Builder start = newRequest(CONTENT + "/files/upload_session/start");
            // close set to false keeps the session open for the appends.
            start.header("Dropbox-API-Arg", "{\"close\": false}");
            start.method("POST", RequestBody.create(buf, OCTET_STREAM_TYPE, 0, read));
            String sessionId;
            try (Response response = execute(start.build())) {
                if (!response.isSuccessful()) {
                    throw new IllegalStateException("upload " + path + " failed: " + describe(response));
                }
                sessionId = new JSONObject(response.body().string()).getString("session_id");
            }
            // The offset is the number of bytes sent so far, and it goes with each append and with
            // the finish.
            long offset = read;
            while (true) {
                read = readFully(in, buf);
                JSONObject cursor = new JSONObject();
                cursor.put("session_id", sessionId);
                cursor.put("offset", offset);
                // A read of 0 means the file is used up, so the session is committed with commit's
                // path and mode.
                if (read <= 0) {
                    JSONObject finish = new JSONObject();
                    finish.put("cursor", cursor);
                    finish.put("commit", commit);
                    contentCall("/files/upload_session/finish", finish, RequestBody.create(new byte[0], OCTET_STREAM_TYPE), "upload " + path);
                    return;
                }
                JSONObject append = new JSONObject();
                append.put("cursor", cursor);
                append.put("close", false);
                contentCall("/files/upload_session/append_v2", append, RequestBody.create(buf, OCTET_STREAM_TYPE, 0, read), "upload " + path);
                offset += read;
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("upload " + path + " failed", e);
        }
    }

    /**
     * Keeps reading until the buffer is full or the stream ends, so a short read from the stream
     * never cuts a chunk short and every chunk but the last is exactly CHUNK_SIZE.
     */
    private static int readFully(InputStream in, byte[] buf) throws IOException {
        int total = 0;
        while (total < buf.length) {
            int n = in.read(buf, total, buf.length - total);
            if (n < 0) break;
            total += n;
        }
        return total;
    }

    /** Reads a file; closing the stream ends the download. */
    public InputStream download(String path) {
        JSONObject args = new JSONObject();
        try {
            args.put("path", toApiPath(path));
        } catch (JSONException ignored) {
        }
        Request.Builder builder = newRequest(CONTENT + "/files/download");
        builder.header("Dropbox-API-Arg", headerArg(args));
        // The download sends an empty body; the path travels in the header.
        builder.method("POST", RequestBody.create(new byte[0], null));
        try {
            final Response response = execute(builder.build());
            if (!response.isSuccessful()) {
                String detail = describe(response);
                // The response is closed here because no stream will be returned to close it.
                response.close();
                throw new IllegalStateException("download " + path + " failed: " + detail);
            }
            // The returned stream keeps the response open; closing the stream closes both, and a
            // caller that never closes it keeps the connection in use.
            return new FilterInputStream(response.body().byteStream()) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        response.close();
                    }
                }
            };
        } catch (IOException e) {
            throw new IllegalStateException("download " + path + " failed", e);
        }
    }

    @Override
    public DocumentNode directory(String path) {
        // Both views are built on the trimmed path and use this client for their calls.
        return new CloudPath(this, trimSlashes(path), (byte) 0);
    }

    @Override
    public BackupItem2 file(String path) {
        return new FileEntry(this, trimSlashes(path), (byte) 0);
    }

    @Override
    public long directorySize(String path) {
        // A recursive listing sums the sizes of files only; if the listing throws, the catch
        // leaves the total at 0.
        long total = 0;
        try {
            for (DropboxEntry e : listFolder(path, true)) {
                if (!e.isFolder) total += e.size;
            }
        } catch (Exception ignored) {
        }
        return total;
    }

    /**
     * Any failure, whether a bad status or a parse error, gives null, which the space calls report
     * as unlimited.
     */
    private JSONObject spaceUsage() {
        Request.Builder builder = newRequest(API + "/users/get_space_usage");
        builder.method("POST", RequestBody.create(new byte[0], null));
        try (Response response = execute(builder.build())) {
            if (!response.isSuccessful()) return null;
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            return null;
        }
    }

    /** Unknown space is reported as unlimited. */
    @Override
    public long freeSpace() {
        JSONObject usage = spaceUsage();
        if (usage == null) return Long.MAX_VALUE;
        JSONObject allocation = usage.optJSONObject("allocation");
        if (allocation == null || !allocation.has("allocated")) return Long.MAX_VALUE;
        // Free space is allocated minus used, so allocated 2,000,000 and used 500,000 give
        // 1,500,000; a missing used value counts as 0.
        return allocation.optLong("allocated") - usage.optLong("used", 0L);
    }

    @Override
    public long totalSpace() {
        JSONObject usage = spaceUsage();
        if (usage == null) return Long.MAX_VALUE;
        JSONObject allocation = usage.optJSONObject("allocation");
        if (allocation == null || !allocation.has("allocated")) return Long.MAX_VALUE;
        // Uses the same fallback as freeSpace: Long.MAX_VALUE when the usage or its allocated
        // value is missing.
        return allocation.optLong("allocated");
    }

    @Override
    public void close() {
        // Evicts the idle pooled connections; the client itself is not shut down, and later calls
        // still work.
        httpClient.connectionPool().evictAll();
    }
}
