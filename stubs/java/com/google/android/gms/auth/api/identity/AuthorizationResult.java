// Stand-in for Google Play services' AuthorizationResult (what the stand-in AuthorizationClient would answer; kept beside it): an access token, or a pending intent asking the user.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

/**
 * Lacks the granted scopes and server auth code that Play services' result also carries.
 */
public final class AuthorizationResult {
    private final String accessToken;
    private final PendingIntent pendingIntent;

    public AuthorizationResult(String accessToken, PendingIntent pendingIntent) {
        this.accessToken = accessToken;
        this.pendingIntent = pendingIntent;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public boolean hasResolution() {
        return pendingIntent != null;
    }
}
