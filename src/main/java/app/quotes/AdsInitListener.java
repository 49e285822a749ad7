/*
 * Receives the ads SDK's callback once initialization completes, and on it reads the static
 * SearchFragment.adWidth.
 */
package app.quotes;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener {
    public final void onInitializationComplete(InitializationStatus status) {
        int adWidth = SearchFragment.adWidth;
    }
}
