package com.app.core.globalsplash;

import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.AppGlobal.GlobalSplashActivity;

import app.clicklisteners.ApiClient;

import java.util.List;

/**
 * Resultado da verificação de compra: "premium" passa a refletir se há uma assinatura comprada.
 * Assinante vai direto para a tela principal; os demais veem antes o intersticial.
 */
public final class GlobalPurchaseCheckCallback implements ApiClient.ApiCallback {

    public final GlobalSplashActivity activity;

    public GlobalPurchaseCheckCallback(GlobalSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean onSuccess(Object result) {
        boolean premium = false;
        for (Object obj : (List) result) {
            if (((Purchase) obj).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                premium = true;
                break;
            }
        }
        activity.preferences.putBoolean("premium", premium);
        if (premium) {
            openMain(activity);
        } else {
            activity.loadInterstitialAd();
        }
        return true;
    }

    /**
     * Abre a tela principal global numa tarefa nova e fecha a splash.
     */
    public static void openMain(GlobalSplashActivity activity) {
        if (activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, GlobalMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
