package com.app.core.splash;

import com.quatetia.appinvest.Splash.NovaSplashActivity;

import app.clicklisteners.ApiClient;

/**
 * Depois da verificação inicial, testa a conexão: sem internet mostra a mensagem de tentar
 * novamente; com internet, um usuário logado tem o token recarregado (ReloadUserSuccessListener
 * segue para a região) e os demais seguem direto para routeByRegion.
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
