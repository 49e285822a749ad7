package com.app.core.globalsplash;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.quatetia.appinvest.AppGlobal.GlobalSplashActivity;

/**
 * Billing connected (or not): the splash saves its preferences and checks for a purchase in
 * initData; GlobalPurchaseCheckTask handles a client that did not become ready.
 */
public final class GlobalBillingConnectionListener implements BillingClientStateListener {

    public final GlobalSplashActivity activity;
    public boolean started;

    public GlobalBillingConnectionListener(GlobalSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // A later reconnection does not repeat the set-up.
        if (started || activity.isFinishing()) {
            return;
        }
        started = true;
        activity.initData();
    }

    @Override
    public void onBillingServiceDisconnected() {
        System.out.println("debug billing desconectado splash global");
    }
}
