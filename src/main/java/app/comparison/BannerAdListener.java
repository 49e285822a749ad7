/*
 * Waits for the banner to finish loading, then posts an AdLoadRunnable to the UI thread, built
 * with this listener and the loaded AdView.
 */
package app.comparison;

import market.AdLoadRunnable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public final class BannerAdListener extends AdListener {
    public final ComparisonFragment fragment;
    public final AdView adView;

    public BannerAdListener(ComparisonFragment fragment, AdView adView) {
        this.fragment = fragment;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The fragment may have detached while the ad was loading.
        if (this.fragment.getActivity() == null) {
            return;
        }

        this.fragment.getActivity().runOnUiThread(new AdLoadRunnable(4, this, this.adView));
    }
}
