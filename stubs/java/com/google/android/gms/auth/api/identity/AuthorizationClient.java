// Stand-in for Google Play services' AuthorizationClient, the sign-in service (a device's Play services, not rebuilt; play-services-auth also needs play-services-base, not served): every authorization fails, no token is issued.
package com.google.android.gms.auth.api.identity;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A final class here, while Play services declares AuthorizationClient as an interface.
 */
public final class AuthorizationClient {
    public final Context context;

    AuthorizationClient(Context context) {
        this.context = context;
    }

    /** A failed task: without Google Play services nothing can be authorized. */
    public Task<AuthorizationResult> authorize(AuthorizationRequest request) {
        return Tasks.forException(new UnsupportedOperationException("Google authorization is not available"));
    }
}
