/*
 * Stand-in for Play In-App Review (play-review, not served here). There is no Play Store here:
 * requestReviewFlow answers a completed Task, and launchReviewFlow completes at once without
 * showing anything, as Play does when it decides not to show the review dialog.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManager {

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Tasks.forResult(null);
    }
}
