/*
 * Sets up the banner ad in NewsFragment's ad area once that area has been laid out. It sizes the
 * area, initializes the Mobile Ads SDK and builds an inline adaptive banner for
 * SearchFragment.adWidth. It then attaches an AdViewListener and starts loading.
 */
package news;

import android.view.ViewTreeObserver;

import app.comparison.AdInitializer;
import app.quotes.SearchFragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public final class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NewsFragment fragment;

    public AdLayoutListener(NewsFragment fragment) {

        this.fragment = fragment;
    }


    @Override
    public final void onGlobalLayout() {

        // Unregistering first keeps the setup to one run, since the height change below can cause
        // further layout passes.
        fragment.adLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // For example, an adWidth of 1080 gives a minimum height of 907 px.
        fragment.adLayout.setMinimumHeight((int) (SearchFragment.adWidth * 0.84f));

        NewsFragment newsFragment = fragment;


        // Pixels are turned into dp for the ad size call, e.g. 1080 px at density 2.75 gives 392.
        int i =
                ((int) (SearchFragment.adWidth / newsFragment.getResources().getDisplayMetrics().density));

        if (newsFragment.getActivity() != null) {

            MobileAds.initialize(newsFragment.getActivity(), new AdInitializer(2));


            AdSize adSize =
                    AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(newsFragment.getActivity(), i);

            AdView adView = new AdView(newsFragment.getActivity());
            adView.setAdListener(new AdViewListener(newsFragment, adView));


            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(adSize);

            adView.loadAd(new AdRequest.Builder().build());
        }

    }


}
