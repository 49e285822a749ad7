package com.app.core.splash;

import com.quatetia.appinvest.Splash.NovaSplashActivity;

import app.clicklisteners.ApiClient;
import app.util.NetworkUtils;

/**
 * Checks, off the main thread, whether a connection is active and hands true/false over through
 * the ApiClient.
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
