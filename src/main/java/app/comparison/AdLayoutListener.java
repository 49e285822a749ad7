/*
 * Sizes an ad container once its layout is known and starts loading an adaptive inline banner into
 * it. Load events go to a BannerAdListener, which is given the same fragment and AdView.
 */
package app.comparison;

import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public final class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ComparisonFragment fragment;

    public AdLayoutListener(ComparisonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistered first so that later layout passes do not resize the container again or
        // build another AdView.
        this.fragment.adLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Reserves space at 84% of the screen width, e.g. a screen 1080 px wide gives a 907 px
        // minimum height.
        this.fragment.adLayout.setMinimumHeight((int) (this.fragment.getResources().getDisplayMetrics().widthPixels * 0.84F));
        // Width in dp, truncated: 1080 px at density 2.625 gives 411.
        int adWidthDp =
                (int) (this.fragment.getResources().getDisplayMetrics().widthPixels / this.fragment.getResources().getDisplayMetrics().density);
        // A detached fragment has no activity, so nothing is loaded.
        if (this.fragment.getActivity() != null) {
            MobileAds.initialize(this.fragment.getActivity(), new AdInitializer(0));
            AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(
                    this.fragment.getActivity(),
                    adWidthDp);
            AdView adView = new AdView(this.fragment.getActivity());
            adView.setAdListener(new BannerAdListener(this.fragment, adView));
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adView.setAdSize(adSize);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
