package com.app.core.globalsplash;

import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.AppGlobal.GlobalSplashActivity;

import app.clicklisteners.ApiClient;

import java.util.List;

/**
 * The result of the purchase check: "premium" now tells whether a subscription was bought. A
 * subscriber goes straight to the main screen; everyone else sees the interstitial first.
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
     * Opens the Global main screen in a new task and closes the splash.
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
