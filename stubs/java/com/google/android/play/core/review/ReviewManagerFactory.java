// Stand-in for Play Core's ReviewManagerFactory (play core is not served here): without the Play
// review service no flow can be had, so requestReviewFlow fails and the caller shows nothing.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Task.forException(new UnsupportedOperationException("In-app review is not available"));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                // Succeeds at once without any UI, where Play Core may show the review dialog.
                return Task.forResult(null);
            }
        };
    }
}
