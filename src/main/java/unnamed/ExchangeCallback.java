/*
 * Finishes the device-token exchange on OkHttp's callback thread. A rejected token restarts the
 * integrity flow, and any other failure goes through AuthTokenManager.notifyFailure. On success
 * the token is stored and every waiting caller is woken.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Handles the answer to AuthTokenManager.exchangeDeviceToken: a JSON body with the access token.
 * The token is cached with the time it was obtained and handed to every waiting caller. A stored
 * device token the server rejects (401/403) falls back to a fresh integrity request.
 */
public final class ExchangeCallback implements okhttp3.Callback {
    public final Context context;

    public ExchangeCallback(Context context) {
        this.context = context;
    }

    public void onFailure(Exception e) {
        AuthTokenManager.notifyFailure(e);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // The cast picks the one-argument overload, so network errors share the reporting path
        // used for every other failure.
        onFailure((Exception) e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // try-with-resources closes the response on every path, including the early returns.
        try (Response r = response) {
            int code = r.code();
            if (code == 401 || code == 403) {
                AuthTokenManager.requestIntegrityVerdict(this.context);
                return;
            }
            ResponseBody body = r.body();
            if (!r.isSuccessful() || body == null) {
                onFailure(new IOException("Token exchange failed: HTTP " + code));
                return;
            }
            String accessToken = new JSONObject(body.string()).getString("accessToken");
            // The token, its time and the notification all happen in one block on the
            // AuthTokenManager class lock, so they stay together for any code that synchronizes on
            // that class.
            synchronized (AuthTokenManager.class) {
                AuthTokenManager.token = accessToken;
                AuthTokenManager.tokenExpiry = System.currentTimeMillis();
                AuthTokenManager.notifySuccess(accessToken);
            }
        } catch (Exception e) {
            onFailure(e);
        }
    }
}
