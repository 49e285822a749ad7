package com.app.core.splash;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.quatetia.appinvest.Splash.NovaSplashActivity;

/**
 * Usuário pt-BR sem região escolhida: consulta as assinaturas da Play. Quem tem a assinatura
 * antiga do app Brasil segue para a configuração Brasil; os demais vão para a splash global, e
 * "verificarUsuarioPremiumAntigoBr" fica gravado para que a consulta não se repita. Sem conexão
 * com a loja, vai para a splash global sem gravar nada.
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
