package com.app.core.splash;

import app.clicklisteners.ApiClient;

/**
 * The purchase step of the Brazil set-up. On this path there is no billing client (the "Brasil"
 * region was already chosen or the old subscription was found), so nothing is queried: the task
 * only hands control back to the main thread, where PurchaseCheckCallback goes on.
 */
public final class PurchaseCheckTask implements Runnable {

    public final ApiClient waiter;

    public PurchaseCheckTask(ApiClient waiter) {
        this.waiter = waiter;
    }

    @Override
    public void run() {
        waiter.resolve(null);
    }
}
