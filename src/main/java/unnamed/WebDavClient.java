/*
 * Talks to a WebDAV server through OkHttp, addressing every resource by a path relative to a base
 * URL that is forced to end in a slash. PROPFIND replies are parsed from multistatus XML into
 * FileStat records whose time fields are reused to hold content length and quota values. These
 * records back listing, lookup, directory-size and space queries. Uploads stream through a pipe
 * into a PUT that runs on a lazily created thread pool, and DELETE treats a missing resource as
 * already gone. close shuts that pool down and evicts pooled connections, and a later upload
 * creates a new pool.
 */
package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.ByteString;

import org.xmlpull.v1.XmlPullParser;

public final class WebDavClient implements RemoteSession {

    /**
     * Both types are parsed once in the static block, and each stays null if its parse throws.
     */
    public static final MediaType XML_TYPE;
    public static final MediaType OCTET_STREAM_TYPE;

    public final OkHttpClient httpClient;
    public final HttpUrl baseUrl;
    /**
     * Created on the first upload and replaced if it has been shut down; it is read and written
     * only while holding this object's lock.
     */
    public ExecutorService executor;

    static {
        MediaType xmlType = null;
        MediaType octetStreamType = null;
        try {
            octetStreamType = MediaType.get("application/octet-stream");
        } catch (IllegalArgumentException e) {
        }
        OCTET_STREAM_TYPE = octetStreamType;
        try {
            xmlType = MediaType.get("application/xml; charset=utf-8");
        } catch (IllegalArgumentException e) {
        }
        XML_TYPE = xmlType;
    }

    /**
     * Builds the single shared HTTP client with a 30 s connect timeout and 60 s read and write
     * timeouts. Certificate pinning is added only for an https base URL with a non-empty pin. A
     * Basic auth interceptor is added only when a username is given.
     */
    public WebDavClient(String baseUrl, String username, String password, String certificatePinned) {
        String normalised = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        HttpUrl parsed = HttpUrl.parse(normalised);
        if (parsed == null) {
            throw new IllegalStateException("Invalid WebDAV URL: " + baseUrl);
        }
        this.baseUrl = parsed;

        OkHttpClient.Builder settings = new OkHttpClient.Builder();
        settings.connectTimeout(30L, TimeUnit.SECONDS);
        settings.readTimeout(60L, TimeUnit.SECONDS);
        settings.writeTimeout(60L, TimeUnit.SECONDS);

        // A pin given with an http base URL is ignored.
        if (certificatePinned != null && !certificatePinned.isEmpty() && "https".equals(this.baseUrl.scheme())) {
            // Wrap the system's default X509 trust manager together with the pinned certificate.
            X509TrustManager systemTrust;
            try {
                TrustManagerFactory systemTmf = TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initializing with a null KeyStore loads the platform's default trusted CA set.
                // Its first X509 manager becomes the fallback inside the pinned wrapper.
                systemTmf.init((KeyStore) null);
                X509TrustManager found = null;
                for (TrustManager candidate : systemTmf.getTrustManagers()) {
                    if (candidate instanceof X509TrustManager) {
                        found = (X509TrustManager) candidate;
                        break;
                    }
                }
                if (found == null) {
                    throw new GeneralSecurityException("no system trust manager");
                }
                systemTrust = found;
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("TLS setup failed", e);
            }
            PinnedTrustManager pinTm = new PinnedTrustManager(systemTrust, certificatePinned);
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{pinTm}, null);
                SSLSocketFactory ssf = sslContext.getSocketFactory();
                // OkHttp is given the same trust manager that the socket factory was built with.
                settings.sslSocketFactory(ssf, pinTm);
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException("TLS setup failed", e);
            }

            HostnameVerifier defaultHv = HttpsURLConnection.getDefaultHostnameVerifier();
            // The platform's default hostname check is wrapped together with the same pin string.
            settings.hostnameVerifier(new PinnedHostnameVerifier(defaultHv, certificatePinned));
        }

        if (username != null && !username.isEmpty()) {
            String usr = username;
            // A null password is sent as empty, so the credentials become "user:".
            String pwd = password != null ? password : "";
            Charset charset = StandardCharsets.UTF_8;
            String credentials = new StringBuilder(usr).append(':').append(pwd).toString();
            // For example, "user:pw" encodes to "Basic dXNlcjpwdw==".
            String authHeader = "Basic " + ByteString.of(credentials.getBytes(charset)).base64();
            settings.addInterceptor(new BasicAuthInterceptor(authHeader));
        }

        this.httpClient = settings.build();
    }

    // PROPFIND
    public final ArrayList listEntries(String relativePath) {
        // Depth 1 returns the folder itself plus its immediate children. The entry whose relative
        // name equals relativePath is dropped, which works only when relativePath has the
        // slash-trimmed form that toRelativePath produces. A null result means HTTP 404.
        ArrayList all = propfind(relativePath, "1");
        if (all == null) throw new IllegalStateException("Not found: " + relativePath);
        ArrayList result = new ArrayList();
        int i = 0;
        int size = all.size();
        while (i < size) {
            Object item = all.get(i);
            i++;
            FileStat fs = (FileStat) item;
            if (!fs.name.equals(relativePath)) result.add(fs);
        }
        return result;
    }

    public final ArrayList propfind(String relativePath, String depth) {
        // The folder form adds a trailing slash to any non-empty path.
        HttpUrl url = buildUrl(relativePath, true);
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<d:propfind xmlns:d=\"DAV:\"><d:prop>"
                + "<d:resourcetype/>"
                + "<d:getcontentlength/>"
                + "<d:quota-available-bytes/>"
                + "<d:quota-used-bytes/>"
                + "</d:prop></d:propfind>";

        // Asks for the resource type, content length and both quota properties, which
        // parseMultistatus maps onto FileStat fields.
        MediaType type = XML_TYPE;
        RequestBody body = RequestBody.create(xml, type);

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("PROPFIND", body);
        builder.header("Depth", depth);

        Request request = builder.build();

        try {
            Response response = this.httpClient.newCall(request).execute();
            ArrayList list;
            try {
                int code = response.code();
                // Returning null here lets callers tell a missing resource apart from a failed
                // request, which throws.
                if (code == 404) {
                    list = null;
                } else {
                    // 207 Multi-Status on success
                    boolean ok = code == 207 || response.isSuccessful();
                    if (!ok) {
                        throw new IllegalStateException(
                                "PROPFIND " + relativePath + " failed: HTTP " + code);
                    }
                    list = parseMultistatus(response.body().byteStream());
                }
            } catch (Throwable e) {
                // On any failure the response is closed before rethrowing, and a close error is
                // attached as suppressed.
                try {
                    response.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }
                throw e;
            }
            response.close();
            return list;
        } catch (IOException e) {
            throw new IllegalStateException(
                    "PROPFIND " + relativePath + " failed", e);
        }
    }

    // PUT 
    public final UploadStream openUpload(String relativePath) {
        // The caller writes into the returned stream while the PUT task reads pipeIn on a pool
        // thread. With a 64 KiB buffer, writes block once the buffer is full until the request
        // body drains it, so writing and sending must happen on different threads.
        PipedInputStream pipeIn = new PipedInputStream(64 * 1024);
        PipedOutputStream pipeOut;
        try {
            pipeOut = new PipedOutputStream(pipeIn);
        } catch (IOException e) {
            throw new IllegalStateException("PUT " + relativePath + " failed", e);
        }
        StreamRequestBody requestBody = new StreamRequestBody(pipeIn);
        Request.Builder builder = new Request.Builder();
        // File form, so no trailing slash is added.
        builder.url(buildUrl(relativePath, false));
        builder.method("PUT", requestBody);
        Request request = builder.build();
        ExecutorService svc;
        // Shares the lock with close, so the executor is not swapped while it is being shut down.
        synchronized (this) {
            ExecutorService es = this.executor;
            if (es == null || es.isShutdown()) {
                ExecutorService created = Executors.newCachedThreadPool();
                this.executor = created;
            }
            svc = this.executor;
        }
        // The task's Future is handed to the returned stream along with the write end of the pipe.
        Future future = svc.submit(new UploadTask(this, request));
        return new UploadStream(pipeOut, future, relativePath, (byte) 6);
    }

    // DELETE 
    public final void delete(String relativePath, boolean asFolder) {
        Request.Builder builder = new Request.Builder();
        builder.url(buildUrl(relativePath, asFolder));
        builder.method("DELETE", RequestBody.create(new byte[0], null));
        Request request = builder.build();
        try {
            Response response = this.httpClient.newCall(request).execute();
            try {
                int code = response.code();
                // 404 is acceptable - nothing to delete
                if (!response.isSuccessful() && code != 404) {
                    throw new IllegalStateException(
                            "DELETE " + relativePath + " failed: HTTP " + code);
                }
            } catch (Throwable e) {
                try {
                    response.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }
                throw e;
            }
            response.close();
        } catch (Exception e) {
            // the call may throw IOException without declaring it
            if (!(e instanceof IOException)) {
                throw (RuntimeException) e;
            }
            throw new IllegalStateException(
                    "DELETE " + relativePath + " failed", e);
        }
    }

    // failures and missing quota values yield Long.MAX_VALUE
    @Override
    public final long totalSpace() {
        try {
            // Depth-0 PROPFIND on the base folder. The total is available plus used; for example,
            // 700 available and 300 used give 1000. A missing or negative value in either field
            // gives Long.MAX_VALUE.
            FileStat fs = this.findEntry("");
            if (fs == null) return Long.MAX_VALUE;
            long get = fs.accessTime; // quota-available-bytes
            if (get < 0) return Long.MAX_VALUE;
            long get2 = fs.createTime; // quota-used-bytes
            if (get2 < 0) return Long.MAX_VALUE;
            return get + get2;
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    // on failure returns what was summed so far
    @Override
    public final long directorySize(String path) {
        // Folders, flagged by the hidden field that the parser sets on a collection, are summed
        // recursively. Files add their content length; missing lengths (-1) and zeros are skipped.
        // For example, files of 10 and 20 bytes plus a subfolder holding 5 bytes give 35.
        String rel = trimSlashes(path);
        long total = 0;
        try {
            ArrayList entries = this.listEntries(rel);
            int i = 0, size = entries.size();
            while (i < size) {
                Object item = entries.get(i);
                i++;
                FileStat fs = (FileStat) item;
                if (fs.hidden) {
                    // A failure inside the recursive call returns only that subtree's partial sum,
                    // and the outer loop carries on.
                    total += directorySize(fs.name);
                } else {
                    long mod = fs.modifiedTime;
                    if (mod <= 0) continue;
                    total += mod;
                }
            }
            return total;
        } catch (Exception e) {
            return total;
        }
    }

    // failures and missing quota values yield Long.MAX_VALUE
    @Override
    public final long freeSpace() {
        try {
            // Only quota-available-bytes is used here; a missing value gives Long.MAX_VALUE.
            FileStat fs = this.findEntry("");
            if (fs == null) return Long.MAX_VALUE;
            long get = fs.accessTime; // quota-available-bytes
            if (get < 0) return Long.MAX_VALUE;
            return get;
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    public final FileStat findEntry(String relativePath) {
        // With depth 0 the first entry is the resource itself; null comes back both for a 404 and
        // for an empty multistatus.
        ArrayList results = propfind(relativePath, "0");
        return results == null || results.isEmpty() ? null : (FileStat) results.get(0);
    }

    @Override
    public final synchronized void close() {
        ExecutorService exec = this.executor;
        if (exec != null) exec.shutdown();
        this.httpClient.connectionPool().evictAll();
    }

    /**
     * For example, "//a/b/" becomes "a/b", and null becomes "".
     */
    public static String trimSlashes(String path) {
        if (path == null) return "";
        while (path.startsWith("/")) path = path.substring(1);
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        return path;
    }

    @Override
    public final DocumentNode directory(String path) {
        // The path is trimmed before wrapping, so leading and trailing slashes are ignored.
        return new CloudPath(this, trimSlashes(path), (byte) 4);
    }

    @Override
    public final BackupItem2 file(String path) {
        return new FileEntry(this, trimSlashes(path), (byte) 4);
    }

    public final String toRelativePath(String fullUrl) {
        if (fullUrl == null) return "";
        // path portion of a full URL
        int scheme = fullUrl.indexOf("://");
        if (scheme >= 0) {
            int slash = fullUrl.indexOf('/', scheme + 3);
            if (slash >= 0) {
                fullUrl = fullUrl.substring(slash);
            } else {
                fullUrl = "/";
            }
        }
        try {
            // Escaping '+' first keeps a literal plus, since URLDecoder would otherwise turn it
            // into a space. If decoding fails, the string stays undecoded.
            fullUrl = URLDecoder.decode(fullUrl.replace("+", "%2B"), "UTF-8");
        } catch (Exception ignored) {
        }
        String basePath = this.baseUrl.encodedPath();
        try {
            basePath = URLDecoder.decode(basePath.replace("+", "%2B"), "UTF-8");
        } catch (Exception ignored) {
        }
        // The prefix is removed only when the decoded href really begins with the decoded base
        // path; otherwise the whole path is kept.
        if (fullUrl.startsWith(basePath)) fullUrl = fullUrl.substring(basePath.length());
        return trimSlashes(fullUrl);
    }

    /**
     * Empty segments are dropped, so "a//b" and "/a/b" both give base/a/b. OkHttp percent-encodes
     * each segment as it is added.
     */
    public final HttpUrl buildUrl(String relativePath, boolean asFolder) {
        HttpUrl.Builder builder = this.baseUrl.newBuilder();
        if (!relativePath.isEmpty()) {
            String[] segments = relativePath.split("/");
            int i = 0;
            while (i < segments.length) {
                String segment = segments[i];
                i++;
                if (!segment.isEmpty()) {
                    builder.addPathSegment(segment);
                }
            }
        }
        // An empty trailing segment yields the trailing slash. An empty path is left as the base,
        // which already ends in one.
        if (asFolder && !relativePath.isEmpty()) {
            builder.addPathSegment("");
        }
        return builder.build();
    }

    public final ArrayList parseMultistatus(InputStream stream) throws IOException {
        ArrayList results = new ArrayList();
        try {
            XmlPullParser xml = Xml.newPullParser();
            // With namespaces processed, getName returns local names such as "response" rather
            // than "d:response"; lowercasing also matches names that differ only in case.
            xml.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            xml.setInput(stream, null);

            FileStat current = null;
            String lastText = null;
            int event = xml.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                String tag = xml.getName() == null ? "" : xml.getName().toLowerCase();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (tag.equals("response")) {
                            // Each response starts with -1 in all numeric fields, so a property
                            // the server omits reads as missing.
                            current = new FileStat();
                            current.name = "";
                            current.modifiedTime = -1;
                            current.accessTime = -1;
                            current.createTime = -1;
                        } else if (tag.equals("collection")) {
                            // The hidden field marks a collection and is what directorySize uses
                            // to recurse.
                            if (current != null) current.hidden = true;
                        }
                        // Clearing here means lastText holds only the text seen since the latest
                        // start tag. For an empty element it stays null, the parse below fails,
                        // and the field keeps -1.
                        lastText = null;
                        break;
                    case XmlPullParser.TEXT:
                        lastText = xml.getText();
                        break;
                    case XmlPullParser.END_TAG:
                        if (current != null) {
                            switch (tag) {
                                case "href":
                                    current.name = toRelativePath(lastText);
                                    break;
                                case "getcontentlength":
                                    long len = -1;
                                    try {
                                        len = Long.parseLong(lastText.trim());
                                    } catch (Exception ignored) {
                                    }
                                    current.modifiedTime = len;
                                    break;
                                case "quota-used-bytes":
                                    long used = -1;
                                    try {
                                        used = Long.parseLong(lastText.trim());
                                    } catch (Exception ignored) {
                                    }
                                    current.createTime = used;
                                    break;
                                case "quota-available-bytes":
                                    long avail = -1;
                                    try {
                                        avail = Long.parseLong(lastText.trim());
                                    } catch (Exception ignored) {
                                    }
                                    current.accessTime = avail;
                                    break;
                                case "response":
                                    // Only complete response elements are added; an unclosed one
                                    // is lost when the document ends.
                                    results.add(current);
                                    current = null;
                                    break;
                            }
                        }
                        break;
                }
                event = xml.next();
            }
        } catch (Exception e) {
            // Any parser or value error becomes one IOException, and the finally block closes the
            // stream in every case.
            throw new IOException("Bad multistatus response", e);
        } finally {
            stream.close();
        }
        return results;
    }
}
