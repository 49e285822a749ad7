/*
 * Completion callback handed to MobileAds.initialize by AdLayoutListener; on completion it only
 * reads QuoteChartsFragment.quotesAll into a local.
 */
package app.quote.charts;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

public final class AdsInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        ArrayList quotesSparkLine = QuoteChartsFragment.quotesAll;
    }
}
