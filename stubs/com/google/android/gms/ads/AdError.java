/*
 * Stand-in for the Google Mobile Ads SDK (AdMob): the error that a failed load or show reports.
 */
package com.google.android.gms.ads;

public class AdError {
}
