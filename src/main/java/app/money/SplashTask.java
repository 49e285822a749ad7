/*
 * Runs one of two splash steps chosen by mode. Mode 0 moves on to GlobalMainActivity. Any other
 * mode decides what to do about the interstitial ad when run: retry the load, show a retry modal
 * or dialog, show the ad, or mark a pending retry.
 */
package app.money;

import android.content.Intent;

import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.AppGlobal.SplashAtualizadaTimerData14do11de22;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Tarefas executadas pela tela de Splash.
 *
 */
public final class SplashTask implements Runnable {

    public final int mode; // 0: abre a GlobalMainActivity; outros: trata o anúncio intersticial
    public final SplashAtualizadaTimerData14do11de22 splash;

    public SplashTask(SplashAtualizadaTimerData14do11de22 splash, int mode) {
        this.mode = mode;
        this.splash = splash;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                Intent intent = new Intent(splash, GlobalMainActivity.class);
                // The two flags clear the existing task so the main activity starts as its root; a
                // non-empty pendingDestination travels as the "tipo" extra.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (splash.pendingDestination != null && !splash.pendingDestination.isEmpty()) {
                    intent.putExtra("tipo", splash.pendingDestination);
                }
                splash.startActivity(intent);
                splash.finish();
                break;
            default:
                // All pending timer callbacks and messages are dropped first, so no earlier timer
                // fires again while this step decides.
                splash.timerHandler.removeCallbacksAndMessages(null);
                if (splash.interstitialAd == null) {
                    // With no ad loaded and fewer than 5 modal attempts counted, a load still
                    // marked by adLoading is retried while retryCount is at most 2. After that,
                    // the modal is shown while the count is under 2.
                    if (splash.prefs.getInt("countModalTentarNovamente") < 5) {
                        boolean adLoadFailed = splash.adLoading;
                        // Tenta carregar o anúncio novamente algumas vezes
                        if (adLoadFailed && splash.retryCount <= 2) {
                            System.out.println("debug tentar carregar ads novamente splash");
                            splash.loadInterstitialAd();
                            splash.startTimer();
                            return;
                        }
                        // Depois, exibe o modal de tentar novamente
                        if (adLoadFailed && splash.prefs.getInt("countModalTentarNovamente") < 2) {
                            // The stored count goes up by one each time the modal is posted, e.g.
                            // from 0 to 1, so from 2 on the flow reaches showRetryDialog.
                            splash.prefs.setInt(splash.prefs.getInt("countModalTentarNovamente") + 1, "countModalTentarNovamente");
                            if (!splash.isFinishing()) {
                                splash.runOnUiThread(new SplashRunnable(splash, 1));
                            }
                            return;
                        }
                    }
                    splash.adRequest = null;
                    splash.showRetryDialog();
                } else if (!splash.isFinishing() && splash.isActive) {
                    // Premium users never see the ad; it is dropped and the retry dialog is shown
                    // instead.
                    if (splash.prefs.getBoolean("premium")) {
                        splash.interstitialAd = null;
                        splash.adRequest = null;
                        splash.showRetryDialog();
                    } else {
                        InterstitialAd ad = splash.interstitialAd;
                        if (ad != null) {
                            ad.show(splash);
                        } else {
                            splash.adRequest = null;
                            splash.showRetryDialog();
                        }
                        System.out.println("debug inters splash: exibido SEGUNDO timer 10S");
                    }
                } else if (!splash.isFinishing()) {
                    splash.interstitialAd = null;
                    splash.adRequest = null;
                    splash.pendingRetry = true;
                }
                break;
        }
    }
}
