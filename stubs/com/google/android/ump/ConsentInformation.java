/*
 * Stand-in for Google's User Messaging Platform (UMP consent SDK). There is no consent service
 * here: like an ad load, a consent information request reports a failure to its failure
 * listener (on the main thread), so the callers go on with their set-up as they do when the
 * service is unreachable. The status stays UNKNOWN and no form is ever available.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class ConsentInformation {

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    ConsentInformation() {
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> onFailure.onConsentInfoUpdateFailure(
                new FormError("No consent service (consent stand-in).")));
    }

    public int getConsentStatus() {
        return ConsentStatus.UNKNOWN;
    }

    public boolean isConsentFormAvailable() {
        return false;
    }
}
