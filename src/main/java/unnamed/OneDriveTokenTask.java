/*
 * Two-step OneDrive sign-in completion, driven by kind. Step 0 does the network exchange off the
 * main thread, then posts a new task of kind 1 through the activity's handler, so the settings
 * writes and finish run on the handler's thread. first and second carry different data for each
 * kind. The token key derived from the account links the stored tokens to the saved location's
 * intent.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.util.Base64;

import flar2.appdashboard.backups.onedrive.OneDriveActivity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * Finishes the OneDrive sign-in. Kind 0 runs off the main thread: it trades the authorization code
 * for tokens, names the account by the e-mail in the ID token, stores the tokens under a key made
 * from it and posts kind 1, which saves the location and closes the screen. A failure is shown on
 * the screen (DispatchRunnable kind 14).
 */
public final class OneDriveTokenTask implements Runnable {
    public final OneDriveActivity activity;
    public final String first;
    public final String second;
    public final byte kind;

    public OneDriveTokenTask(OneDriveActivity activity, String first, String second, byte kind) {
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    /** The "email" (else "preferred_username") claim of an ID token, or null. */
    public static String accountFromIdToken(String idToken) {
        // Returns null on null input, a token without a payload part, an undecodable payload or no
        // usable claim; it never throws.
        if (idToken == null) return null;
        try {
            // An ID token is a JWT made of header, payload and signature joined by dots, so the
            // payload is index 1.
            String[] parts = idToken.split("\\.");
            if (parts.length < 2) return null;
            // JWT segments are base64url without padding, which is why these flags are set.
            JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8));
            // optString with a null fallback gives null for an absent claim, and an empty value is
            // treated as missing too.
            String email = claims.optString("email", null);
            if (email == null || email.isEmpty()) email = claims.optString("preferred_username", null);
            return email == null || email.isEmpty() ? null : email;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void run() {
        Handler handler = activity.handler;
        switch (kind) {
            case 0: {
                // first is the authorization code, second the PKCE verifier.
                try {
                    OneDriveToken token = OneDriveAuth.exchangeCodeForToken(first, second);
                    // A null response is turned into an exception, so it reaches the same error
                    // path as network failures.
                    if (token == null) throw new java.io.IOException("Bad token response");
                    String account = accountFromIdToken(token.idToken);
                    // Without an address, every such sign-in uses the name OneDrive and therefore
                    // the same token key.
                    if (account == null) account = "OneDrive";
                    // The same address always gives the same key.
                    String tokenKey = "od_" + Integer.toHexString(account.toLowerCase().hashCode());
                    // Tokens are saved before kind 1 is posted, so the key already has tokens by
                    // the time the location is stored.
                    OneDriveAuth.saveToken(activity, tokenKey, token);

                    Intent result = new Intent();
                    result.putExtra("ONEDRIVE_ACCOUNT", account);
                    result.putExtra("ONEDRIVE_TOKEN_KEY", tokenKey);
                    result.putExtra("ONEDRIVE_PATH", "");
                    // The whole location is passed as an intent URI string; toUri(0) keeps the
                    // extras so the string can be parsed back into an intent.
                    handler.post(new OneDriveTokenTask(activity, result.toUri(0), account, (byte) 1));
                } catch (Exception e) {
                    e.printStackTrace();
                    // DispatchRunnable kind 14 carries the exception to the screen on the handler
                    // thread.
                    handler.post(new DispatchRunnable(activity, e, (byte) 14));
                }
                return;
            }
            default: {
                // first is the location's intent URI, second the account.
                HashSet<String> existing = FeatureFlags.getStringSet("pbdodu");
                // A location of the same account is replaced.
                existing.removeIf(new QueryFilter(second, (byte) 15));
                existing.add(first);
                FeatureFlags.putStringSet("pbdodu", existing);
                // pbdod is set to this single location, alongside the updated set above.
                FeatureFlags.putString("pbdod", first);
                // pbl and pbdodwo are touched only when the activity has no saved data. pbdodwo is
                // set only if it is absent, so an existing value is never overwritten.
                if (!activity.hasSavedData) {
                    FeatureFlags.putString("pbl", "ONEDRIVE");
                    if (!FeatureFlags.contains("pbdodwo")) FeatureFlags.putBoolean("pbdodwo", true);
                }
                // The refresh runs after every setting is written, so it sees the new location.
                BackupRepository.getInstance(activity).refresh();
                activity.finish();
            }
        }
    }
}
