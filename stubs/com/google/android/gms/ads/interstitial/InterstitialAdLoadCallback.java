/*
 * Stand-in for the Google Mobile Ads SDK (AdMob): the callback of InterstitialAd.load. Here only
 * onAdFailedToLoad is ever called, since no ad loads.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
