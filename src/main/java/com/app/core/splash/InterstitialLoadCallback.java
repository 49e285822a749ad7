/*
 * Runs the Brazil splash's interstitial step: the loaded ad is stored on the activity, given a
 * full-screen callback and shown through NovaSplashActivity.showInterstitialAd. Being dismissed,
 * failing to show or failing to load each lead to openMain, which starts activity.mainIntent and
 * finishes the splash.
 */
package com.app.core.splash;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.quatetia.appinvest.Splash.NovaSplashActivity;

/**
 * The Brazil splash's interstitial: once loaded it is shown, and the main screen opens when it is
 * closed; with no ad, the main screen opens at once.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final NovaSplashActivity activity;

    public InterstitialLoadCallback(NovaSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        // Attached before the ad is shown so that its closing is not missed.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                openMain();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                openMain();
            }
        });
        NovaSplashActivity.showInterstitialAd(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.interstitialAd = null;
        openMain();
    }

    public void openMain() {
        // After finish() the activity reports that it is finishing, so a second outcome, or one
        // that arrives after the splash has closed, starts nothing.
        if (activity.isFinishing()) {
            return;
        }
        activity.startActivity(activity.mainIntent);
        activity.finish();
    }
}
