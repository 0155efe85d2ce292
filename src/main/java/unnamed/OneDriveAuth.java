/*
 * Handles the OAuth token side of OneDrive access. It swaps an authorization code and its PKCE
 * verifier for tokens, hands out a stored access token per account, and refreshes that token when
 * it is close to expiry. Both paths post a form to the Microsoft token endpoint through
 * requestToken on one shared OkHttp client, and the refresh path stores the result through
 * saveToken. Tokens are kept in preferences keyed by the account name plus the .access, .refresh
 * and .expiry suffixes.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OneDriveAuth {

    /**
     * Every token request shares this one client, which waits up to 30 seconds to connect and 60
     * seconds for each read.
     */
    public static final OkHttpClient httpClient;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    public static OneDriveToken exchangeCodeForToken(String code, String codeVerifier) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        form.add("client_id", "YOUR_CLIENT_ID");
        form.add("grant_type", "authorization_code");
        form.add("code", code);
        form.add("redirect_uri", "flar2.appdashboard://auth");
        form.add("code_verifier", codeVerifier);
        // The returned token is not stored here, so getAccessToken only sees it after the caller
        // passes it to saveToken.
        return requestToken(form.build());
    }

    /**
     * Static synchronized, so all accounts share one class-wide lock. A caller that waits while
     * another call refreshes then finds the newly saved token.
     */
    public static synchronized String getAccessToken(Context context, String account) throws IOException {
        new DigestFactory(context);
        String accessToken = DigestFactory.getPref(account.concat(".access"));
        String expiry = DigestFactory.getPref(account.concat(".expiry"));
        // A missing or unparsable expiry leaves this at 0, which always forces the refresh path
        // below.
        long expiresAt = 0L;

        try {
            expiresAt = Long.parseLong(expiry);
        } catch (Exception e) {
        }

        // Reuse the stored token unless it expires within five minutes
        if (accessToken != null && System.currentTimeMillis() < expiresAt - 300000L) {
            // Example: a token saved with expiresAt = T + 3,600,000 ms is reused until T +
            // 3,300,000 ms, that is for 55 minutes.
            return accessToken;
        }

        String refreshToken = DigestFactory.getPref(account.concat(".refresh"));
        // Without a stored refresh token the account cannot be refreshed, and an IOException is
        // thrown instead.
        if (refreshToken == null) {
            throw new IOException("OneDrive account needs sign-in");
        } else {
            FormBody.Builder form = new FormBody.Builder();
            form.add("client_id", "YOUR_CLIENT_ID");
            form.add("grant_type", "refresh_token");
            form.add("refresh_token", refreshToken);
            form.add("scope", "Files.ReadWrite.AppFolder offline_access openid profile");
            OneDriveToken token = requestToken(form.build());
            // The token is saved before returning, so later calls, including those blocked on this
            // lock, reuse it.
            saveToken(context, account, token);
            return token.accessToken;
        }
    }

    /**
     * Posts the form, turns a 2xx JSON reply into a token, and reports every failure as an
     * IOException. The response is closed on both the success path and the failure path.
     */
    public static OneDriveToken requestToken(FormBody requestBody) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url("https://login.microsoftonline.com/common/oauth2/v2.0/token");
        builder.method("POST", requestBody);
        Request request = builder.build();
        try {
            Response response = OneDriveAuth.httpClient.newCall(request).execute();
            OneDriveToken token;
            try {
                // The body is read before the status check so that the error message for a failed
                // request includes the server's reply.
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    throw new IOException("Token request failed: HTTP " + response.code() + " " + body);
                }

                JSONObject json = new JSONObject(body);
                token = new OneDriveToken();
                token.accessToken = json.getString("access_token");
                // A reply without refresh_token gives null here, and saveToken then keeps the
                // refresh token that was stored before.
                token.refreshToken = json.optString("refresh_token", null);
                token.idToken = json.optString("id_token", null);
                long now = System.currentTimeMillis();
                // expires_in is in seconds, and 3600 is assumed when it is absent; for example,
                // 3600 becomes now + 3,600,000 ms.
                token.expiresAt = json.optLong("expires_in", 3600L) * 1000L + now;
            } catch (Throwable e) {
                try {
                    response.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }
                throw e;
            }
            response.close();
            return token;
        } catch (JSONException e) {
            throw new IOException("Bad token response", e);
        }
    }

    public static void saveToken(Context context, String account, OneDriveToken token) {
        new DigestFactory(context);
        DigestFactory.putPref(account.concat(".access"), token.accessToken);
        // Skipping a null refresh token keeps the earlier one usable for the next refresh.
        if (token.refreshToken != null) {
            DigestFactory.putPref(account.concat(".refresh"), token.refreshToken);
        }

        DigestFactory.putPref(account.concat(".expiry"), String.valueOf(token.expiresAt));
    }
}
