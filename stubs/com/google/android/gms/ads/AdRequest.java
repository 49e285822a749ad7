/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: no ad ever loads.
 * An ad request carries nothing; every load that uses it reports ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
