/*
 * Stand-in for Google's User Messaging Platform (UMP consent SDK): a consent form. No form ever
 * loads here (UserMessagingPlatform.loadConsentForm reports a failure), so no instance exists.
 */
package com.google.android.ump;

import android.app.Activity;

public abstract class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public abstract void show(Activity activity, OnConsentFormDismissedListener listener);
}
