package com.app.core.splash;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.quatetia.appinvest.Splash.NovaSplashActivity;

/**
 * A pt-BR user with no region chosen: queries the subscriptions on Play. A user with the old
 * subscription of the Brazil app goes on to the Brazil set-up; everyone else goes to the Global
 * splash, and "verificarUsuarioPremiumAntigoBr" is saved so that the query is not repeated. With
 * no connection to the store, it goes to the Global splash without saving anything.
 */
public final class BillingConnectionListener implements BillingClientStateListener {

    public final NovaSplashActivity activity;

    public BillingConnectionListener(NovaSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || activity.billingClient == null) {
            activity.goToGlobalSplash();
            return;
        }
        activity.billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (result, purchases) -> {
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        activity.goToGlobalSplash();
                        return;
                    }
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            activity.startBrasilSetup();
                            return;
                        }
                    }
                    activity.preferences.putBoolean("verificarUsuarioPremiumAntigoBr", true);
                    activity.goToGlobalSplash();
                });
    }

    @Override
    public void onBillingServiceDisconnected() {
        System.out.println("debug billing desconectado splash");
    }
}
