/*
 * Stand-in for the Google Mobile Ads SDK (AdMob): the status handed to the initialisation
 * listener. The code does not read it.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
