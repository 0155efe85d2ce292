/*
 * Presents slash-separated paths as Google Drive v3 files and folders, using OkHttp for the HTTP
 * calls and org.json for the bodies. resolveId turns a path into a Drive id by walking up to the
 * parent and running one search query for each segment it has not seen yet. Results go into three
 * shared concurrent maps: path to id, path to folder flag, and folder path to child list. The
 * empty path is seeded as "root". Most requests get a freshly fetched bearer token from
 * createAuthenticatedRequest and run through executeWithRetry. upload creates missing parent
 * folders with ensureFolder, then either overwrites the file by id or sends the content through a
 * resumable session. listDirectory fills the caches for one top-level tree on its first call, then
 * lists folder by folder.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleDriveStorage implements RemoteSession {
    /**
     * Each media type is null if MediaType.get rejects its string, because the static block
     * swallows the exception.
     */
    public static final MediaType JSON_MEDIA_TYPE;
    public static final MediaType OCTET_STREAM_TYPE;
    /**
     * Passed with context to AppUtilityHelper.fetchDriveToken each time a token is needed.
     */
    public final String accountName;
    public final Context context;
    public final OkHttpClient httpClient;
    /**
     * Maps a trimmed path such as "a/b" to its Drive id. ConcurrentHashMap cannot hold null, so a
     * path that failed to resolve is never cached and is looked up again on the next call.
     */
    public final ConcurrentHashMap idCache = new ConcurrentHashMap();
    /**
     * Maps a path to whether Drive reported it as a folder. Every path written to idCache is
     * written here too, except the entries that upload adds only when the response carries an id.
     */
    public final ConcurrentHashMap folderCache = new ConcurrentHashMap();
    /**
     * Maps a folder path to its list of DriveFileInfo children. ensureFolder, upload and
     * deleteFile drop the parent's entry so that the next listing fetches it again.
     */
    public final ConcurrentHashMap childrenCache = new ConcurrentHashMap();
    /**
     * Set once the full-tree scan in listDirectory has been attempted, whether it succeeded or
     * not, so the scan runs at most once per instance.
     */
    public volatile boolean listed = false;

    static {
        MediaType jsonType = null;
        try {
            jsonType = MediaType.get("application/json; charset=utf-8");
        } catch (IllegalArgumentException unused) {
        }
        JSON_MEDIA_TYPE = jsonType;
        MediaType octetStreamType = null;
        try {
            octetStreamType = MediaType.get("application/octet-stream");
        } catch (IllegalArgumentException unused2) {
        }
        OCTET_STREAM_TYPE = octetStreamType;
    }

    public GoogleDriveStorage(Context appContext, String accountName) {
        // Keeps the application context, which outlives any activity context passed in.
        this.context = appContext.getApplicationContext();
        this.accountName = accountName;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connecting may take 30 seconds; reads and writes may each stall for 60 seconds, which
        // also bounds how long a file upload can pause.
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        this.httpClient = builder.build();
        // This seed ends the recursion in resolveId and ensureFolder. For example, "a/b" asks for
        // "a", which asks for "", which answers "root" without a request.
        this.idCache.put("", "root");
        this.folderCache.put("", Boolean.TRUE);
    }

    /**
     * A missing id or name becomes "" through optString, and a missing size becomes 0. Only the
     * exact folder mimeType sets isFolder.
     */
    public static DriveFileInfo parseFileEntry(JSONObject file) {
        DriveFileInfo driveFileInfo = new DriveFileInfo();
        driveFileInfo.id = file.optString("id");
        driveFileInfo.name = file.optString("name");
        driveFileInfo.isFolder = "application/vnd.google-apps.folder".equals(file.optString("mimeType"));
        driveFileInfo.size = file.optLong("size", 0L);
        return driveFileInfo;
    }

    /**
     * peekBody reads up to 8192 bytes without consuming the body, and a failed read is ignored. A
     * 404 with a JSON body gives "HTTP 404 {...}", and an unreadable body gives just "HTTP 404".
     */
    public static String formatHttpError(Response response) {
        String detail = "";
        try {
            detail = " " + response.peekBody(8192).string();
        } catch (Exception unused) {
        }
        return "HTTP " + response.code() + detail;
    }

    /**
     * Splits the path at its last slash: "a/b/c" has parent "a/b" and name "c", and "c" has parent
     * "" and name "c". It resolves the parent recursively, then searches that parent for a
     * non-trashed child with that exact name. It returns null if the parent or the child is
     * missing. HTTP errors from getJson propagate as RuntimeException.
     */
    public final String resolveId(String str) {
        ConcurrentHashMap concurrentHashMap = this.idCache;
        if (concurrentHashMap.containsKey(str)) {
            return (String) concurrentHashMap.get(str);
        }
        ConcurrentHashMap concurrentHashMap2 = this.folderCache;
        int iLastIndexOf = str.lastIndexOf('/');
        StringBuilder sb = new StringBuilder();
        if (iLastIndexOf >= 0) {
            sb.append(str.substring(0, iLastIndexOf));
        }
        String string = sb.toString();
        StringBuilder sb2 = new StringBuilder();
        if (iLastIndexOf >= 0) {
            sb2.append(str.substring(iLastIndexOf + 1));
        } else {
            sb2.append(str);
        }
        String string2 = sb2.toString();
        String parentId = resolveId(string);
        if (parentId == null) {
            return null;
        }
        HttpUrl.Builder urlBuilder = HttpUrl.get("https://www.googleapis.com/drive/v3/files").newBuilder();
        // Backslashes are escaped before quotes; in the other order the backslash added for each
        // quote would itself be doubled. A name such as O'Neil is sent as O\'Neil inside the
        // quoted literal.
        urlBuilder.addQueryParameter("q", "'" + parentId + "' in parents and name = '" + string2.replace("\\", "\\\\").replace("'", "\\'") + "' and trashed = false");
        urlBuilder.addQueryParameter("fields", "files(id,name,mimeType,size)");
        urlBuilder.addQueryParameter("pageSize", "2");
        JSONArray jSONArrayOptJSONArray = getJson(urlBuilder.build().toString()).optJSONArray("files");
        // If several children share the name, only the first returned entry is used and cached.
        DriveFileInfo driveFileInfoParseFileEntry = (jSONArrayOptJSONArray == null || jSONArrayOptJSONArray.length() == 0) ? null : parseFileEntry(jSONArrayOptJSONArray.optJSONObject(0));
        if (driveFileInfoParseFileEntry != null) {
            concurrentHashMap.put(str, driveFileInfoParseFileEntry.id);
            concurrentHashMap2.put(str, Boolean.valueOf(driveFileInfoParseFileEntry.isFolder));
            return driveFileInfoParseFileEntry.id;
        }
        return null;
    }

    /**
     * Synchronized so that concurrent callers do not each create the same folder. It returns the
     * existing id when the path resolves. Otherwise it first ensures the parent, recursing up to
     * "" ("root"), then creates this folder under the parent's id. For "x/y" with neither folder
     * present, it creates x under root and then y under x.
     */
    public final synchronized String ensureFolder(String str) {
        String string;
        String existingId = resolveId(str);
        if (existingId != null) {
            return existingId;
        }
        ConcurrentHashMap concurrentHashMap = this.folderCache;
        int iLastIndexOf = str.lastIndexOf('/');
        StringBuilder sb = new StringBuilder();
        if (iLastIndexOf >= 0) {
            sb.append(str.substring(0, iLastIndexOf));
        }
        String string2 = sb.toString();
        StringBuilder sb2 = new StringBuilder();
        if (iLastIndexOf >= 0) {
            sb2.append(str.substring(iLastIndexOf + 1));
        } else {
            sb2.append(str);
        }
        String string3 = sb2.toString();
        String parentId = ensureFolder(string2);
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("name", string3);
            jSONObject.put("mimeType", "application/vnd.google-apps.folder");
            jSONObject.put("parents", new JSONArray().put(parentId));
        } catch (JSONException unused) {
        }
        // Throws RuntimeException for a non-success status, and wraps IO and JSON failures with
        // the path in the message.
        try {
            // keeps the IOException handler valid; the HTTP calls don't declare it
            if (false) {
                throw (IOException) null;
            }
            Request.Builder authenticatedRequest = createAuthenticatedRequest("https://www.googleapis.com/drive/v3/files?fields=id");
            authenticatedRequest.method("POST", RequestBody.create(jSONObject.toString(), JSON_MEDIA_TYPE));
            Response responseExecWithRetry = executeWithRetry(authenticatedRequest, "https://www.googleapis.com/drive/v3/files?fields=id");
            try {
                if (!responseExecWithRetry.isSuccessful()) {
                    throw new RuntimeException("mkdir " + str + " failed: " + formatHttpError(responseExecWithRetry));
                }
                // The response body holds only the id, because the request asked for fields=id.
                string = new JSONObject(responseExecWithRetry.body().string()).getString("id");
                this.idCache.put(str, string);
                concurrentHashMap.put(str, Boolean.TRUE);
                // The parent's cached child list no longer includes the new folder, so it is
                // dropped and refetched on the next listing.
                this.childrenCache.remove(string2);
            } catch (Throwable th) {
                try {
                    responseExecWithRetry.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            responseExecWithRetry.close();
            return string;
        } catch (IOException | JSONException e) {
            throw new RuntimeException("mkdir " + str + " failed", e);
        }
    }

    /**
     * Synchronized, so uploads and folder creation run one at a time on this instance. Parent
     * folders are created first. A null file uploads an empty body. If the full path already
     * resolves, the content replaces that file by PATCH and the id stays the same. Otherwise a
     * resumable session is opened with the name and parent metadata, and the content is PUT to the
     * session URL.
     */
    public final synchronized void upload(String str, File file) {
        RequestBody requestBodyWrapFile;
        String string;
        int iLastIndexOf = str.lastIndexOf('/');
        StringBuilder sb = new StringBuilder();
        if (iLastIndexOf >= 0) {
            sb.append(str.substring(0, iLastIndexOf));
        }
        String string4 = sb.toString();
        StringBuilder sb2 = new StringBuilder();
        if (iLastIndexOf >= 0) {
            sb2.append(str.substring(iLastIndexOf + 1));
        } else {
            sb2.append(str);
        }
        String string5 = sb2.toString();
        String parentId = ensureFolder(string4);
        if (file == null) {
            requestBodyWrapFile = RequestBody.create(new byte[0], OCTET_STREAM_TYPE);
        } else {
            requestBodyWrapFile = RequestBody.create(file, OCTET_STREAM_TYPE);
        }
        // Dropped before either branch runs, so the parent's listing is refetched even if the
        // upload then fails.
        this.childrenCache.remove(string4);
        // The existing id decides between overwriting and creating, so uploading to an existing
        // path never makes a second file with the same name.
        String existingId = resolveId(str);
        if (existingId != null) {
            String strConcat = "https://www.googleapis.com/upload/drive/v3/files/" + existingId + "?uploadType=media";
            Request.Builder authenticatedRequest = createAuthenticatedRequest(strConcat);
            authenticatedRequest.method("PATCH", requestBodyWrapFile);
            Response responseExecWithRetry = executeWithRetry(authenticatedRequest, strConcat);
            try {
                if (!responseExecWithRetry.isSuccessful()) {
                    throw new RuntimeException("upload " + str + " failed: " + formatHttpError(responseExecWithRetry));
                }
            } catch (Throwable th) {
                try {
                    responseExecWithRetry.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            responseExecWithRetry.close();
            return;
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("name", string5);
            jSONObject.put("parents", new JSONArray().put(parentId));
        } catch (JSONException unused) {
        }
        Request.Builder authenticatedRequest2 = createAuthenticatedRequest("https://www.googleapis.com/upload/drive/v3/files?uploadType=resumable&fields=id");
        authenticatedRequest2.method("POST", RequestBody.create(jSONObject.toString(), JSON_MEDIA_TYPE));
        Response responseExecWithRetry2 = executeWithRetry(authenticatedRequest2, "https://www.googleapis.com/upload/drive/v3/files?uploadType=resumable&fields=id");
        try {
            if (!responseExecWithRetry2.isSuccessful()) {
                throw new RuntimeException("upload " + str + " failed: " + formatHttpError(responseExecWithRetry2));
            }
            // Drive returns the resumable session URL in the Location header; no body is read.
            string = responseExecWithRetry2.header("Location");
        } catch (Throwable th) {
            try {
                responseExecWithRetry2.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        if (string == null) {
            string = null;
        }
        responseExecWithRetry2.close();
        if (string == null) {
            throw new RuntimeException("upload " + str + " failed: no session");
        }
        // The session request is built directly with no Authorization header and runs once through
        // httpClient, bypassing executeWithRetry.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(string);
        requestBuilder.method("PUT", requestBodyWrapFile);
        Request uploadRequest = requestBuilder.build();
        try {
            // keeps the IOException handler valid; the HTTP calls don't declare it
            if (false) {
                throw (IOException) null;
            }
            OkHttpClient client = this.httpClient;
            Response uploadResponse = client.newCall(uploadRequest).execute();
            try {
                if (!uploadResponse.isSuccessful()) {
                    throw new RuntimeException("upload " + str + " failed: " + formatHttpError(uploadResponse));
                }
                // The id is cached only if the final response carries one. The path is then marked
                // as a non-folder.
                String strOptString = new JSONObject(uploadResponse.body().string()).optString("id", null);
                if (strOptString != null) {
                    this.idCache.put(str, strOptString);
                    this.folderCache.put(str, Boolean.FALSE);
                }
            } catch (Throwable th) {
                try {
                    uploadResponse.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            uploadResponse.close();
        } catch (IOException | JSONException e) {
            throw new RuntimeException("upload " + str + " failed", e);
        }
    }

    /**
     * Fetches a token each time a request is built. A token failure surfaces as RuntimeException.
     */
    public final Request.Builder createAuthenticatedRequest(String url) {
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.header("Authorization", "Bearer ".concat(AppUtilityHelper.fetchDriveToken(this.context, this.accountName)));
            return builder;
        } catch (IOException e) {
            throw new RuntimeException("Drive auth failed", e);
        }
    }

    @Override
    public final void close() {
        // Only the dispatcher's executor is shut down. The synchronous execute() calls in this
        // class run on the calling thread.
        this.httpClient.dispatcher().executorService().shutdown();
    }

    @Override
    public final DocumentNode directory(String path) {
        // Trimming makes "/a/b/" and "a/b" name the same cache keys.
        return new CloudPath(this, trimSlashes(path), (byte) 1);
    }

    /**
     * Does nothing when the path does not resolve. A 404 from Drive counts as success, since the
     * file is already gone. Once the delete has succeeded, cache keys chosen by QueryFilter are
     * removed from all three maps, and the parent's child list is dropped.
     */
    public final void deleteFile(String path) {
        String fileId = resolveId(path);
        if (fileId == null) {
            return;
        }
        String str = "https://www.googleapis.com/drive/v3/files/".concat(fileId);
        Request.Builder authenticatedRequest = createAuthenticatedRequest(str);
        authenticatedRequest.method("DELETE", RequestBody.create(new byte[0], null));
        Response responseExecWithRetry = executeWithRetry(authenticatedRequest, str);
        try {
            if (!responseExecWithRetry.isSuccessful() && responseExecWithRetry.code() != 404) {
                throw new RuntimeException("DELETE " + path + " failed: " + formatHttpError(responseExecWithRetry));
            }
        } catch (Throwable th) {
            try {
                responseExecWithRetry.close();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        responseExecWithRetry.close();
        ((AbstractMap) this.idCache).keySet().removeIf(new QueryFilter(path, (byte) 11));
        ((AbstractMap) this.folderCache).keySet().removeIf(new QueryFilter(path, (byte) 12));
        ConcurrentHashMap concurrentHashMap = this.childrenCache;
        ((AbstractMap) concurrentHashMap).keySet().removeIf(new QueryFilter(path, (byte) 13));
        int iLastIndexOf = path.lastIndexOf('/');
        // A top-level path such as "f" has no slash, so the entry for the root path "" is dropped.
        concurrentHashMap.remove(iLastIndexOf >= 0 ? path.substring(0, iLastIndexOf) : "");
    }

    @Override
    public final long freeSpace() {
        try {
            JSONObject jSONObjectOptJSONObject = getJson("https://www.googleapis.com/drive/v3/about?fields=storageQuota").optJSONObject("storageQuota");
            if (jSONObjectOptJSONObject != null && jSONObjectOptJSONObject.has("limit")) {
                return jSONObjectOptJSONObject.getLong("limit") - jSONObjectOptJSONObject.optLong("usage", 0L);
            }
        } catch (Exception unused) {
        }
        return Long.MAX_VALUE;
    }

    @Override
    public final long directorySize(String path) {
        try {
            String fileId = resolveId(trimSlashes(path));
            if (fileId == null) {
                return 0L;
            }
            return computeFolderSize(fileId);
        } catch (Exception unused) {
            return 0L;
        }
    }

    @Override
    public final long totalSpace() {
        try {
            JSONObject jSONObjectOptJSONObject = getJson("https://www.googleapis.com/drive/v3/about?fields=storageQuota").optJSONObject("storageQuota");
            if (jSONObjectOptJSONObject != null && jSONObjectOptJSONObject.has("limit")) {
                return jSONObjectOptJSONObject.getLong("limit");
            }
        } catch (Exception unused) {
        }
        return Long.MAX_VALUE;
    }

    /**
     * Strips every leading and trailing slash but keeps the inner ones. null and "/" both give "",
     * and "//a/b/" gives "a/b".
     */
    public static String trimSlashes(String path) {
        if (path == null) {
            return "";
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /**
     * Runs the request and allows at most one recovery step of each kind. On 401 it fetches a new
     * token, replaces the header on the same builder and sends again. If the latest response is
     * 429 or 503, it waits and sends once more. Whatever status comes last is returned unchanged.
     * The caller must close that response. str appears only in error messages.
     */
    public final Response executeWithRetry(Request.Builder requestBuilder, String str) {
        OkHttpClient client = this.httpClient;
        try {
            // keeps the IOException handler valid; the HTTP calls don't declare it
            if (false) {
                throw (IOException) null;
            }
            Response responseExecute = client.newCall(requestBuilder.build()).execute();
            if (responseExecute.code() == 401) {
                responseExecute.close();
                Request retryRequest;
                try {
                    requestBuilder.header("Authorization", "Bearer ".concat(AppUtilityHelper.fetchDriveToken(this.context, this.accountName)));
                    retryRequest = requestBuilder.build();
                } catch (IOException e) {
                    throw new RuntimeException(str.concat(" re-auth failed"), e);
                }
                responseExecute = client.newCall(retryRequest).execute();
            }
            int i = responseExecute.code();
            if (i == 429 || i == 503) {
                long j = 2;
                try {
                    // Retry-After is read as whole seconds. A missing or non-numeric value, such
                    // as an HTTP date, leaves the 2-second default.
                    String retryAfter = responseExecute.header("Retry-After");
                    if (retryAfter != null) {
                        j = Long.parseLong(retryAfter);
                    }
                } catch (NumberFormatException unused) {
                }
                responseExecute.close();
                try {
                    // The wait is capped at 30 seconds, so "Retry-After: 120" sleeps 30000 ms.
                    Thread.sleep(Math.min(j, 30L) * 1000);
                } catch (InterruptedException unused2) {
                    // Restores the interrupt flag before giving up, so callers further up can
                    // still see the interruption.
                    Thread.currentThread().interrupt();
                    throw new RuntimeException("Interrupted while throttled");
                }
                responseExecute = client.newCall(requestBuilder.build()).execute();
            }
            return responseExecute;
        } catch (IOException e2) {
            throw new RuntimeException(str.concat(" failed"), e2);
        }
    }

    /**
     * Recurses into each subfolder by id, using one uncached listChildren call per folder. Folder
     * entries themselves add nothing, since their size is taken from parseFileEntry's default of 0
     * for a missing size. For example, files of 10 and 5 plus a subfolder holding a file of 3 sum
     * to 18.
     */
    public final long computeFolderSize(String str) {
        long jComputeFolderSize = 0;
        Iterator it = listChildren(str).iterator();
        while (it.hasNext()) {
            DriveFileInfo driveFileInfo = (DriveFileInfo) it.next();
            if (driveFileInfo.isFolder) {
                jComputeFolderSize += computeFolderSize(driveFileInfo.id);
            } else {
                jComputeFolderSize += driveFileInfo.size;
            }
        }
        return jComputeFolderSize;
    }

    /**
     * GETs url and parses the body as a JSON object. A non-success status throws with the status
     * and body. IO and JSON errors are wrapped in RuntimeException.
     */
    public final JSONObject getJson(String str) {
        try {
            // keeps the IOException handler valid; the HTTP calls don't declare it
            if (false) {
                throw (IOException) null;
            }
            Response responseExecWithRetry = executeWithRetry(createAuthenticatedRequest(str), str);
            JSONObject jSONObject;
            try {
                if (!responseExecWithRetry.isSuccessful()) {
                    throw new RuntimeException("GET " + str + " failed: " + formatHttpError(responseExecWithRetry));
                }
                // The whole body is read into a string before parsing, so a malformed body
                // surfaces as a JSONException.
                jSONObject = new JSONObject(responseExecWithRetry.body().string());
            } catch (Throwable th) {
                try {
                    responseExecWithRetry.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            responseExecWithRetry.close();
            return jSONObject;
        } catch (IOException | JSONException e) {
            throw new RuntimeException("GET " + str + " failed", e);
        }
    }

    /**
     * Returns the cached child list if one exists, without taking the lock. Any returned list is
     * shared with the cache.
     */
    public final List listDirectory(String str) {
        String[] strArrSplit;
        String childPath;
        List list = (List) this.childrenCache.get(str);
        if (list != null) {
            return list;
        }
        synchronized (this) {
            // The first call lists every non-trashed file the account can see in pages of 1000. It
            // groups the files by their first parent id, then walks depth-first from the top-level
            // folder of the requested path, caching ids, flags and child lists for that whole
            // subtree. A failure only prints a stack trace, and listed is still set, so the scan
            // is never repeated.
            if (!this.listed) {
                if (str.isEmpty()) {
                    strArrSplit = null;
                } else {
                    strArrSplit = str.split("/");
                }
                // The first path segment picks the top-level folder. For the empty path, a fixed
                // top-level folder name is used instead. If that folder does not resolve, the scan
                // is skipped.
                String rootId = resolveId(strArrSplit == null ? "AppDash" : strArrSplit[0]);
                if (rootId != null) {
                    try {
                        HashMap map = new HashMap();
                        HashMap map2 = new HashMap();
                        String str2 = null;
                        do {
                            HttpUrl.Builder urlBuilder = HttpUrl.get("https://www.googleapis.com/drive/v3/files").newBuilder();
                            urlBuilder.addQueryParameter("q", "trashed = false");
                            urlBuilder.addQueryParameter("fields", "nextPageToken,files(id,name,mimeType,size,parents)");
                            urlBuilder.addQueryParameter("pageSize", "1000");
                            if (str2 != null) {
                                urlBuilder.addQueryParameter("pageToken", str2);
                            }
                            JSONObject page = getJson(urlBuilder.build().toString());
                            JSONArray jSONArrayOptJSONArray = page.optJSONArray("files");
                            if (jSONArrayOptJSONArray != null) {
                                for (int i = 0; i < jSONArrayOptJSONArray.length(); i++) {
                                    JSONObject jSONObjectOptJSONObject = jSONArrayOptJSONArray.optJSONObject(i);
                                    if (jSONObjectOptJSONObject != null) {
                                        DriveFileInfo driveFileInfoParseFileEntry = parseFileEntry(jSONObjectOptJSONObject);
                                        map2.put(driveFileInfoParseFileEntry.id, driveFileInfoParseFileEntry);
                                        JSONArray jSONArrayOptJSONArray2 = jSONObjectOptJSONObject.optJSONArray("parents");
                                        if (jSONArrayOptJSONArray2 != null && jSONArrayOptJSONArray2.length() > 0) {
                                            ((List) map.computeIfAbsent(jSONArrayOptJSONArray2.optString(0), k -> new ArrayList())).add(driveFileInfoParseFileEntry);
                                        }
                                    }
                                }
                            }
                            str2 = page.optString("nextPageToken", null);
                            // An empty nextPageToken ends paging as a missing one would.
                            if (str2 != null && str2.isEmpty()) {
                                str2 = null;
                            }
                        } while (str2 != null);
                        if (strArrSplit == null) {
                            strArrSplit = new String[]{"AppDash"};
                        }
                        ArrayDeque arrayDeque = new ArrayDeque();
                        // Each stack entry pairs a path with its Drive id. Keys are built as
                        // "top/child/...", the same form that trimmed caller paths take.
                        arrayDeque.push(new String[]{strArrSplit[0], rootId});
                        while (!arrayDeque.isEmpty()) {
                            String[] strArr = (String[]) arrayDeque.pop();
                            List list2 = (List) map.get(strArr[1]);
                            // A folder with no children still gets an empty list, so later calls
                            // return it from the cache.
                            if (list2 == null) {
                                list2 = new ArrayList();
                            }
                            this.childrenCache.put(strArr[0], list2);
                            Iterator it = list2.iterator();
                            while (it.hasNext()) {
                                DriveFileInfo driveFileInfo = (DriveFileInfo) it.next();
                                String str3 = strArr[0] + "/" + driveFileInfo.name;
                                this.idCache.put(str3, driveFileInfo.id);
                                this.folderCache.put(str3, Boolean.valueOf(driveFileInfo.isFolder));
                                if (driveFileInfo.isFolder) {
                                    arrayDeque.push(new String[]{str3, driveFileInfo.id});
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.listed = true;
                }
                this.listed = true;
            }
        }
        // A path outside the scanned tree, including "" after a scan of the fixed top-level
        // folder, falls through to a direct listing of that one folder.
        list = (List) this.childrenCache.get(str);
        if (list != null) {
            return list;
        }
        String folderId = resolveId(str);
        if (folderId == null) {
            // Thrown when the path does not resolve to any Drive entry.
            throw new RuntimeException("Not found: ".concat(str));
        }
        List listChildren = listChildren(folderId);
        for (Object obj : listChildren) {
            // Children of the root are keyed by their bare name, with no leading slash, so their
            // keys match trimmed paths.
            if (str.isEmpty()) {
                childPath = ((DriveFileInfo) obj).name;
            } else {
                childPath = str + "/" + ((DriveFileInfo) obj).name;
            }
            this.idCache.put(childPath, ((DriveFileInfo) obj).id);
            this.folderCache.put(childPath, Boolean.valueOf(((DriveFileInfo) obj).isFolder));
        }
        this.childrenCache.put(str, listChildren);
        return listChildren;
    }

    /**
     * Takes a folder id, not a path. It follows nextPageToken until the token is absent or empty
     * and returns a new list without touching any cache. For example, 2500 children take three
     * requests of up to 1000 each.
     */
    public final ArrayList listChildren(String str) {
        ArrayList arrayList = new ArrayList();
        String strOptString = null;
        do {
            HttpUrl.Builder urlBuilder = HttpUrl.get("https://www.googleapis.com/drive/v3/files").newBuilder();
            urlBuilder.addQueryParameter("q", "'" + str + "' in parents and trashed = false");
            urlBuilder.addQueryParameter("fields", "nextPageToken,files(id,name,mimeType,size)");
            urlBuilder.addQueryParameter("pageSize", "1000");
            if (strOptString != null) {
                urlBuilder.addQueryParameter("pageToken", strOptString);
            }
            JSONObject page = getJson(urlBuilder.build().toString());
            JSONArray jSONArrayOptJSONArray = page.optJSONArray("files");
            if (jSONArrayOptJSONArray != null) {
                for (int i = 0; i < jSONArrayOptJSONArray.length(); i++) {
                    JSONObject jSONObjectOptJSONObject = jSONArrayOptJSONArray.optJSONObject(i);
                    if (jSONObjectOptJSONObject != null) {
                        arrayList.add(parseFileEntry(jSONObjectOptJSONObject));
                    }
                }
            }
            strOptString = page.optString("nextPageToken", null);
            if (strOptString != null && strOptString.isEmpty()) {
                strOptString = null;
            }
        } while (strOptString != null);
        return arrayList;
    }

    @Override
    public final BackupItem2 file(String path) {
        return new FileEntry(this, trimSlashes(path), (byte) 1);
    }
}
