/*
 * Stand-in for the Google Mobile Ads SDK (AdMob): the error that every ad load reports here,
 * since no ad ever loads.
 */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** What every load answers here: no ad to show. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad to show (ads stand-in).", "com.google.android.gms.ads");
    }
}
