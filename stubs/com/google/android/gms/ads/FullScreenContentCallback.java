/*
 * Stand-in for the Google Mobile Ads SDK (AdMob): the callback of a full-screen ad. No
 * full-screen ad ever exists here, so none of these is called.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
