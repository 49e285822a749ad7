package com.app.core.splash;

import com.quatetia.appinvest.Splash.NovaSplashActivity;

import app.clicklisteners.ApiClient;

/**
 * Primeira verificação da splash, fora da thread principal: lê o usuário conectado no Firebase e
 * entrega o resultado a StartupCheckCallback pelo ApiClient.
 */
public final class StartupCheckTask implements Runnable {

    public final NovaSplashActivity activity;
    public final ApiClient waiter;

    public StartupCheckTask(NovaSplashActivity activity, ApiClient waiter) {
        this.activity = activity;
        this.waiter = waiter;
    }

    @Override
    public void run() {
        activity.currentUser = activity.firebaseAuth.getCurrentUser();
        waiter.resolve(activity.currentUser);
    }
}
