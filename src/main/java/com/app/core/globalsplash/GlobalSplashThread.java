package com.app.core.globalsplash;

import com.google.android.ump.ConsentInformation;
import com.quatetia.appinvest.AppGlobal.GlobalSplashActivity;

/**
 * Makes sure the Global splash goes on: a consent failure already starts billing, but a success
 * does nothing. This thread waits for the consent answer (up to MAX_WAIT_MS) and, if billing has
 * not started yet, starts it on the main thread.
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
