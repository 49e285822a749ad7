package app.money;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.quatetia.appinvest.AppGlobal.SplashAtualizadaTimerData14do11de22;

/**
 * The interstitial of the splash with a timer. Once loaded it is kept until the timer (SplashTask
 * shows it), and the main screen opens when it is closed. On a failure it marks the failure,
 * counts the attempt and lets SplashTask decide whether to try again, warn, or go on without an ad.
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
