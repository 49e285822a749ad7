/*
 * Runs the Global splash's interstitial step: the loaded ad is stored on the activity, given a
 * full-screen callback and shown. Being dismissed, failing to show or failing to load each lead to
 * GlobalPurchaseCheckCallback.openMain, which starts the main screen in a new task and finishes
 * the splash.
 */
package com.app.core.globalsplash;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.quatetia.appinvest.AppGlobal.GlobalSplashActivity;

/**
 * The Global splash's interstitial: once loaded it is shown, and the main screen opens when it is
 * closed; with no ad, the main screen opens at once.
 */
public final class GlobalInterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final GlobalSplashActivity activity;

    public GlobalInterstitialLoadCallback(GlobalSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        // Attached before show so that the ad's closing is not missed. openMain returns once the
        // splash is finishing, so a second outcome does not start the main screen twice.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                GlobalPurchaseCheckCallback.openMain(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                GlobalPurchaseCheckCallback.openMain(activity);
            }
        });
        interstitialAd.show(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.interstitialAd = null;
        GlobalPurchaseCheckCallback.openMain(activity);
    }
}
