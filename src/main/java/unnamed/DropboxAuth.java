/*
 * Obtains and refreshes Dropbox OAuth tokens over HTTPS through one shared OkHttpClient, and
 * persists them with DigestFactory's static getPref and putPref. Both exchangeAuthCode and the
 * refresh path in getAccessToken build a form and pass it to requestToken. requestToken posts the
 * form to the token endpoint and parses the JSON reply into a DropboxAuthResult, which storeTokens
 * then saves. getAccessToken is synchronized on the class, so two callers cannot run a refresh at
 * the same time.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dropbox OAuth: authorization code exchange, on-demand token refresh and the
 * account email lookup. Tokens are stored per account under three keys:
 * <ul>
 *   <li>{@code <account>.access} - access token</li>
 *   <li>{@code <account>.refresh} - refresh token</li>
 *   <li>{@code <account>.expiry} - access expiry, epoch millis</li>
 * </ul>
 */
public abstract class DropboxAuth {

    private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
    /**
     * This value is sent with the authorization-code exchange; OAuth requires it to equal the
     * redirect URI used when the code was issued.
     */
    private static final String REDIRECT_URI = "sample.appdashboard://dropbox-auth";

    public static final OkHttpClient client;

    static {
        // The connect timeout is 30 seconds and the read timeout is 60 seconds, and both apply to
        // every request made through client.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        client = builder.build();
    }

    /** A usable access token, refreshing it if it is near expiry. */
    public static synchronized String getAccessToken(Context context, String account)
            throws IOException {
        // DigestFactory is constructed with the context before its static preference calls, which
        // is the same order storeTokens follows.
        new DigestFactory(context);
        String access = DigestFactory.getPref(account.concat(".access"));
        String expiryText = DigestFactory.getPref(account.concat(".expiry"));
        // If the expiry is missing or cannot be parsed, parseLong throws, expiry stays 0, and a
        // refresh is forced.
        long expiry = 0;
        try {
            expiry = Long.parseLong(expiryText);
        } catch (Exception ignored) {
        }
        // The token is reused only while more than five minutes remain; for example, an expiry of
        // 1,000,000 ms allows reuse only while now is below 700,000 ms.
        if (access != null && System.currentTimeMillis() < expiry - 5 * 60_000) {
            return access;
        }
        String refresh = DigestFactory.getPref(account.concat(".refresh"));
        // With no stored refresh token the access token cannot be renewed, so the user has to sign
        // in again.
        if (refresh == null) {
            throw new IOException("Dropbox account needs sign-in");
        }
        FormBody.Builder form = new FormBody.Builder();
        form.add("client_id", APP_KEY);
        form.add("grant_type", "refresh_token");
        form.add("refresh_token", refresh);
        DropboxAuthResult result = requestToken(form.build());
        // If the reply has no refresh_token, the old one is kept, so storeTokens writes it back
        // unchanged.
        if (result.refreshToken == null) {
            result.refreshToken = refresh;
        }
        storeTokens(context, account, result);
        return result.accessToken;
    }

    /** Exchange the one-time authorization {@code code} for tokens. */
    public static DropboxAuthResult exchangeAuthCode(String code, String codeVerifier)
            throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        form.add("client_id", APP_KEY);
        form.add("grant_type", "authorization_code");
        form.add("code", code);
        form.add("redirect_uri", REDIRECT_URI);
        // code_verifier is the PKCE secret that matches the challenge sent when authorization
        // began.
        form.add("code_verifier", codeVerifier);
        return requestToken(form.build());
    }

    public static DropboxAuthResult requestToken(FormBody form) throws IOException {
        try {
            Response response = formCall("https://api.dropboxapi.com/oauth2/token", form);
            try {
                // The body is read before the status check so that a failure message can include
                // the server's error text.
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    throw new IOException("Token request failed: HTTP " + response.code() + " "
                            + body);
                }
                JSONObject json = new JSONObject(body);
                DropboxAuthResult result = new DropboxAuthResult();
                result.accessToken = json.getString("access_token");
                // With a null fallback, optString returns null when the field is absent.
                result.refreshToken = json.optString("refresh_token", null);
                // expires_in is in seconds and defaults to four hours; for example, 14400 gives an
                // expiry 14,400,000 ms after now.
                long expiresInSeconds = json.optLong("expires_in", 4 * 3600L);
                result.expiryTime = System.currentTimeMillis() + expiresInSeconds * 1000;
                return result;
            } finally {
                // The finally block closes the response on both the success path and the error
                // path, which releases the connection.
                response.close();
            }
        } catch (JSONException e) {
            throw new IOException("Bad token response", e);
        }
    }

    public static void storeTokens(Context context, String account, DropboxAuthResult result) {
        new DigestFactory(context);
        DigestFactory.putPref(account.concat(".access"), result.accessToken);
        // A null refresh token leaves the stored one in place.
        if (result.refreshToken != null) {
            DigestFactory.putPref(account.concat(".refresh"), result.refreshToken);
        }
        DigestFactory.putPref(account.concat(".expiry"), String.valueOf(result.expiryTime));
    }

    /** The account's Dropbox email, or null if it cannot be fetched. */
    public static String fetchAccountEmail(String accessToken) {
        // users/get_current_account takes no arguments; the request posts an empty body.
        Request.Builder request = new Request.Builder();
        request.url("https://api.dropboxapi.com/2/users/get_current_account");
        request.header("Authorization", "Bearer " + accessToken);
        byte[] emptyBody = new byte[0];
        // A null media type gives the body no content type.
        request.method("POST", RequestBody.create(emptyBody, null));
        Request httpRequest = request.build();
        try {
            Response response = client.newCall(httpRequest).execute();
            try {
                if (response.isSuccessful()) {
                    return new JSONObject(response.body().string()).optString("email", null);
                }
                return null;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The call executes synchronously on the caller's thread, and the caller must close the
     * Response it returns.
     */
    private static Response formCall(String url, FormBody form) throws IOException {
        Request.Builder request = new Request.Builder();
        request.url(url);
        request.method("POST", form);
        return client.newCall(request.build()).execute();
    }
}
