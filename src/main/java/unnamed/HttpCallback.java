/*
 * Acts as the token step of a request chain: the token source calls onSuccess with a token or
 * onFailure with an error. On success the request builder is completed here with the URL and
 * headers and sent asynchronously on AppConfig.httpClient(). On failure the error goes straight to
 * callback.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends a prepared backend request once AuthTokenManager has an access token (the token goes in
 * the Authorization header) and hands the JSON answer to callback. A failed token fetch, a network
 * failure, a non-2xx reply or a body that isn't a JSON object all end in callback.onFailure.
 */
public final class HttpCallback implements TokenCallback {
    public final Request.Builder request;
    public final Context context;
    public final String url;
    public final JsonCallback callback;

    public HttpCallback(Request.Builder request, Context context, String url, JsonCallback callback) {
        this.request = request;
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String token) {
        // header() replaces any Authorization or Accept value the builder already held, so a
        // reused builder never carries two tokens. The builder passed in is changed, not copied.
        Request authorized = request.url(url).header("Authorization", "Bearer " + token).header("Accept", "application/json").build();
        // enqueue returns at once; both methods below run on OkHttp's dispatcher thread, not on
        // the caller's thread.
        AppConfig.httpClient().newCall(authorized).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the early
                // non-2xx return.
                try (Response reply = response) {
                    if (!reply.isSuccessful()) {
                        // The status code goes into the message, so a 401 reply reaches callback
                        // as IOException "HTTP 401"; the body is never read.
                        callback.onFailure(new IOException("HTTP " + reply.code()));
                        return;
                    }
                    ResponseBody body = reply.body();
                    // A missing body becomes an empty string, which JSONObject rejects with a
                    // JSONException, and the catch below reports it as a failure. An exception
                    // thrown by callback.onSuccess itself is also caught there and passed to
                    // onFailure.
                    callback.onSuccess(new JSONObject(body != null ? body.string() : ""));
                } catch (Exception e) {
                    callback.onFailure(e);
                }
            }
        });
    }

    @Override
    public void onFailure(Exception e) {
        // A failed token fetch is forwarded unchanged, and no request is built or sent.
        callback.onFailure(e);
    }
}
