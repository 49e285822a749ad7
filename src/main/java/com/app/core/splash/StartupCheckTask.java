package com.app.core.splash;

import com.quatetia.appinvest.Splash.NovaSplashActivity;

import app.clicklisteners.ApiClient;

/**
 * The splash's first check, off the main thread: reads the user signed in to Firebase and hands
 * the result over to StartupCheckCallback through the ApiClient.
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
