/*
 * Stand-in for Google Play Billing (billingclient): told of purchase changes. No purchase is
 * ever made here, so it is never called.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
