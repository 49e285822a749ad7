package com.app.core.splash;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.quatetia.appinvest.Splash.NovaSplashActivity;

/**
 * Intersticial da splash Brasil: carregado, é exibido e a tela principal abre quando ele fecha;
 * sem anúncio, a tela principal abre na hora.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final NovaSplashActivity activity;

    public InterstitialLoadCallback(NovaSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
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
        if (activity.isFinishing()) {
            return;
        }
        activity.startActivity(activity.mainIntent);
        activity.finish();
    }
}
