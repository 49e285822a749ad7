/*
 * Stand-in for the Google Mobile Ads SDK (AdMob): told when MobileAds.initialize completes.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
