// Stand-in for Play Integrity (not served here): no integrity token can be issued, every request fails with API_NOT_AVAILABLE (-1).
package com.google.android.play.core.integrity;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class IntegrityManager {
    private final Context context;

    IntegrityManager(Context context) {
        this.context = context;
    }

    public Task<IntegrityTokenResponse> requestIntegrityToken(IntegrityTokenRequest request) {
        // Ignores the request, where Play Integrity sends its nonce to Google Play.
        return Tasks.forException(new IntegrityServiceException(-1, null));
    }
}
