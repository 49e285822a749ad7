/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: no ad ever loads.
 * An ad request carries nothing; every load that uses it reports that there is no ad to show.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
