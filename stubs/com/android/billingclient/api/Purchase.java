/*
 * Stand-in for Google Play Billing (billingclient): a purchase. The billing stand-in never
 * returns one: nothing creates a Purchase, no purchase ever exists in the app.
 */
package com.android.billingclient.api;

public final class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private int purchaseState;

    public int getPurchaseState() {
        return purchaseState;
    }
}
