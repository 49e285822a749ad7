package com.app.core.globalsplash;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.quatetia.appinvest.AppGlobal.GlobalSplashActivity;

/**
 * Cobrança conectada (ou não): a splash grava as preferências e faz a verificação de compra em
 * initData; GlobalPurchaseCheckTask trata um cliente que não ficou pronto.
 */
public final class GlobalBillingConnectionListener implements BillingClientStateListener {

    public final GlobalSplashActivity activity;
    public boolean started;

    public GlobalBillingConnectionListener(GlobalSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Uma reconexão posterior não repete a configuração.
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
