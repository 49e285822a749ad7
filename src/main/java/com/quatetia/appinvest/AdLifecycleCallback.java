/*
 * Handles full-screen ad events for MenuInferiorActivity. When an ad is dismissed or fails to
 * show, it asks the activity to load a new interstitial. When an ad is shown, it clears the
 * activity's static interstitial field so that field stops pointing at the ad already used.
 */
package com.quatetia.appinvest;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdLifecycleCallback extends FullScreenContentCallback {

    public final MenuInferiorActivity activityRef;

    public AdLifecycleCallback(MenuInferiorActivity activity) {
        this.activityRef = activity;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        activityRef.loadInterstitialAd();
        System.out.println("Admob: The ad was dismissed.");
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        activityRef.loadInterstitialAd();
        System.out.println("Admob: The ad failed to show.");
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // The field is cleared as soon as the ad appears, and the replacement is loaded only
        // later, in the dismiss callback.
        MenuInferiorActivity.interstitialAd = null;
        System.out.println("Admob: The ad was shown.");
    }
}
