package app.quotes;

import android.view.ViewTreeObserver;

import app.comparison.AdInitializer;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Waits for the first layout, when the ad container's width is known, then sizes the container and
 * loads one banner.
 */
public final class BannerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final PopularFragment fragment;

    public BannerLayoutListener(PopularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        // Runs once: the listener removes itself on the first layout pass
        fragment.adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Reserves 84% of the width as height; for example, 1080 px wide gives 907 px.
        fragment.adView.setMinimumHeight((int) (fragment.adView.getWidth() * .84f));
        loadBanner(fragment);
    }

    // Loads an inline adaptive banner sized to the width of the ad layout
    private void loadBanner(PopularFragment fragment) {
        // Layout width in dp
        int admobAdWidth = (int) (fragment.adView.getWidth() / fragment.getResources().getDisplayMetrics().density);
        // Checked after the minimum height is already set. With no activity, nothing is loaded.
        if (fragment.getActivity() == null)
            return;
        // Initialize the Mobile Ads SDK with a AdInitializer instance.
        MobileAds.initialize(fragment.getActivity(), new AdInitializer(1));
        // The width here is in dp; for example, 1080 px at density 2.75 gives 392 dp.
        AdSize admobAdSize =
                AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(fragment.getActivity(), admobAdWidth);
        AdView adView = new AdView(fragment.getActivity());
        adView.setAdListener(new BannerAdListener(fragment, adView));
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adView.setAdSize(admobAdSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
