package com.app.core.splash;

import com.quatetia.appinvest.Splash.NovaSplashActivity;

import app.clicklisteners.ApiClient;

/**
 * Fim da configuração Brasil: carrega o intersticial (loadInterstitialAdBr), e
 * InterstitialLoadCallback abre mainIntent depois do anúncio ou sem ele.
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
