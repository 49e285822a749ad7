package com.app.core.globalsplash;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;
import com.quatetia.appinvest.AppGlobal.GlobalSplashActivity;

import app.clicklisteners.ApiClient;

import java.util.ArrayList;

/**
 * Queries the user's subscriptions on Play and hands the list of purchases over through the
 * ApiClient. With no billing client ready, the list is empty (no purchase).
 */
public final class GlobalPurchaseCheckTask implements Runnable {

    public final GlobalSplashActivity activity;
    public final ApiClient waiter;

    public GlobalPurchaseCheckTask(GlobalSplashActivity activity, ApiClient waiter) {
        this.activity = activity;
        this.waiter = waiter;
    }

    @Override
    public void run() {
        BillingClient billingClient = activity.billingClient;
        if (billingClient == null || !billingClient.isReady()) {
            waiter.resolve(new ArrayList<>());
            return;
        }
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (result, purchases) -> waiter.resolve(result.getResponseCode() == BillingClient.BillingResponseCode.OK ? purchases : new ArrayList<>()));
    }
}
