/*
 * Stand-in for Play In-App Review (play-review, not served here): the handle that
 * ReviewManager.requestReviewFlow answers with.
 */
package com.google.android.play.core.review;

public final class ReviewInfo {

    ReviewInfo() {
    }
}
