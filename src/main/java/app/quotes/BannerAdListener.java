/*
 * Waits for a banner ad to finish loading, then hands the loaded AdView and this listener to a
 * UiUpdateTask run on the fragment's UI thread.
 */
package app.quotes;

import app.invest.ui.UiUpdateTask;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public final class BannerAdListener extends AdListener {
    public final PopularFragment fragment;
    public final AdView adView;

    public BannerAdListener(PopularFragment fragment, AdView adView) {
        super();
        this.fragment = fragment;
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        // The fragment may already be detached when the ad arrives
        if (fragment.getActivity() == null)
            return;
        // runOnUiThread runs the task at once when already on the UI thread and otherwise queues
        // it.
        fragment.getActivity().runOnUiThread(new UiUpdateTask(4, this, adView));
    }
}
