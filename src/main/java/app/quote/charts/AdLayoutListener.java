/*
 * Reserves space for a banner ad and requests it once the fragment's ad container has been laid
 * out. The width is only known after layout, so onGlobalLayout does the work. It unregisters
 * itself, sets a minimum height from the width, and converts the width to dp for the adaptive
 * size. It then builds an AdView whose load result goes to AdLoadedListener.
 */
package app.quote.charts;

import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public final class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final QuoteChartsFragment fragmento;

    public AdLayoutListener(QuoteChartsFragment quoteChartsFragment) {
        this.fragmento = quoteChartsFragment;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing the listener first makes the setup run once. Later layout passes would
        // otherwise request another ad each time.
        this.fragmento.adContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The minimum height is 84% of the width: a 1000 px wide container reserves 840 px.
        this.fragmento.adContainer.setMinimumHeight((int) (((float) this.fragmento.adContainer.getWidth()) * 0.84f));
        QuoteChartsFragment quoteChartsFragment = this.fragmento;
        QuoteChartsFragment quoteChartsFragment2 = this.fragmento;
        // The adaptive size call takes dp, so pixels are divided by density: 1080 px at density
        // 3.0 gives 360 dp.
        int adWidth = (int) (((float) quoteChartsFragment2.adContainer.getWidth()) / quoteChartsFragment2.getResources().getDisplayMetrics().density);
        // A detached fragment has no activity, and every ad call below needs one, so nothing is
        // requested.
        if (quoteChartsFragment.getActivity() != null) {
            MobileAds.initialize(quoteChartsFragment.getActivity(), new AdsInitListener());
            AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(quoteChartsFragment.getActivity(), adWidth);
            AdView mAdView = new AdView(quoteChartsFragment.getActivity());
            mAdView.setAdListener(new AdLoadedListener(quoteChartsFragment, mAdView));
            mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            mAdView.setAdSize(adSize);
            mAdView.loadAd(new AdRequest.Builder().build());
        }

    }
}
