/*
 * Stand-in for the Google Mobile Ads SDK (AdMob): the error that every ad load reports here,
 * since no ad ever loads.
 */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    /** What every load answers here: no ad to show. */
    public static LoadAdError noFill() {
        return new LoadAdError();
    }
}
