package app.money;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.quatetia.appinvest.AppGlobal.SplashAtualizadaTimerData14do11de22;

/**
 * Intersticial da splash com timer. Carregado, fica guardado até o timer (SplashTask o exibe) e a
 * tela principal abre quando ele fecha. Falhou: marca a falha, conta a tentativa e deixa
 * SplashTask decidir entre tentar de novo, avisar ou seguir sem anúncio.
 */
public final class SplashAdLoadCallback extends InterstitialAdLoadCallback {

    public final SplashAtualizadaTimerData14do11de22 splash;

    public SplashAdLoadCallback(SplashAtualizadaTimerData14do11de22 splash) {
        this.splash = splash;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        splash.interstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                splash.showRetryDialog();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                splash.interstitialAd = null;
                splash.showRetryDialog();
            }
        });
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        splash.interstitialAd = null;
        splash.adLoading = true;
        splash.retryCount++;
        if (!splash.isFinishing()) {
            splash.runOnUiThread(new SplashTask(splash, 1));
        }
    }
}
