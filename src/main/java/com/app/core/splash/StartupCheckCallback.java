package com.app.core.splash;

import com.quatetia.appinvest.Splash.NovaSplashActivity;

import app.clicklisteners.ApiClient;

/**
 * After the first check, tests the connection: with no internet it shows the try-again message;
 * with internet, a signed-in user has the token reloaded (ReloadUserSuccessListener goes on to the
 * region) and everyone else goes straight to routeByRegion.
 */
public final class StartupCheckCallback implements ApiClient.ApiCallback {

    public final NovaSplashActivity activity;

    public StartupCheckCallback(NovaSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean onSuccess(Object result) {
        activity.initialized = true;
        activity.checkConnection().setCallback(conectado -> {
            if (activity.isFinishing()) {
                return false;
            }
            if (!Boolean.TRUE.equals(conectado)) {
                activity.showNoInternet();
            } else if (activity.isLoggedIn()) {
                activity.reloadUser();
            } else {
                activity.routeByRegion();
            }
            return true;
        });
        return true;
    }
}
