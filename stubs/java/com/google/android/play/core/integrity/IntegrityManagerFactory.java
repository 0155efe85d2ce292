// Stand-in for Play Integrity (not served here): makes the stand-in IntegrityManager.
package com.google.android.play.core.integrity;

import android.content.Context;

public final class IntegrityManagerFactory {
    private IntegrityManagerFactory() {
    }

    public static IntegrityManager create(Context context) {
        return new IntegrityManager(context);
    }
}
