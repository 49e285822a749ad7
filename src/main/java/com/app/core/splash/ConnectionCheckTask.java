package com.app.core.splash;

import com.quatetia.appinvest.Splash.NovaSplashActivity;

import app.clicklisteners.ApiClient;
import app.util.NetworkUtils;

/**
 * Verifica, fora da thread principal, se há conexão ativa e entrega true/false pelo ApiClient.
 */
public final class ConnectionCheckTask implements Runnable {

    public final NovaSplashActivity activity;
    public final ApiClient waiter;

    public ConnectionCheckTask(NovaSplashActivity activity, ApiClient waiter) {
        this.activity = activity;
        this.waiter = waiter;
    }

    @Override
    public void run() {
        waiter.resolve(NetworkUtils.isConnected(activity));
    }
}
