/*
 * Callable that executes one prepared OkHttp request on the client's httpClient and turns a
 * non-2xx status into an IOException.
 */
package unnamed;

import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

/** Runs a WebDAV PUT on the client's upload pool; a status other than 2xx fails the upload. */
public final class UploadTask implements Callable<Void> {
    public final WebDavClient client;
    public final Request request;

    public UploadTask(WebDavClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public Void call() throws Exception {
        // try-with-resources closes the response whether or not the status check throws, releasing
        // its connection.
        try (Response response = client.httpClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("PUT " + request.url() + " failed: HTTP " + response.code());
            }
        }
        return null;
    }
}
