package com.app.core.splash;

import com.quatetia.appinvest.Splash.NovaSplashActivity;

import app.clicklisteners.ApiClient;

/**
 * The end of the Brazil set-up: loads the interstitial (loadInterstitialAdBr), and
 * InterstitialLoadCallback opens mainIntent after the ad or without one.
 */
public final class PurchaseCheckCallback implements ApiClient.ApiCallback {

    public final NovaSplashActivity activity;

    public PurchaseCheckCallback(NovaSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean onSuccess(Object result) {
        if (activity.isFinishing()) {
            return false;
        }
        activity.loadInterstitialAdBr();
        return true;
    }
}
