// Stand-in for Google Play services' AuthorizationClient (not served here): every authorization fails, no token is issued.
package com.google.android.gms.auth.api.identity;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public final class AuthorizationClient {
    public final Context context;

    AuthorizationClient(Context context) {
        this.context = context;
    }

    /** A failed task: without Google Play services nothing can be authorized. */
    public Task<AuthorizationResult> authorize(AuthorizationRequest request) {
        return Task.forFailure(new UnsupportedOperationException("Google authorization is not available"));
    }
}
