package com.app.core.globalsplash;

import com.google.android.ump.ConsentInformation;
import com.quatetia.appinvest.AppGlobal.GlobalSplashActivity;

/**
 * Garante que a splash global siga adiante: a falha do consentimento já inicia a cobrança, mas o
 * sucesso não faz nada. Esta thread espera a resposta do consentimento (até MAX_WAIT_MS) e, se a
 * cobrança ainda não começou, a inicia na thread principal.
 */
public final class GlobalSplashThread extends Thread {

    public static final long MAX_WAIT_MS = 5000;
    public static final long STEP_MS = 100;

    public final GlobalSplashActivity activity;

    public GlobalSplashThread(GlobalSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long waited = 0;
        try {
            while (waited < MAX_WAIT_MS && activity.billingClient == null
                    && (activity.consentInfo == null || activity.consentInfo.getConsentStatus() == ConsentInformation.ConsentStatus.UNKNOWN)) {
                Thread.sleep(STEP_MS);
                waited += STEP_MS;
            }
        } catch (InterruptedException e) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (activity.billingClient == null && !activity.isFinishing()) {
                GlobalSplashActivity.startBilling(activity);
            }
        });
    }
}
