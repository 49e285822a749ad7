/*
 * When the banner finishes loading, this posts an AdLoadRunnable of kind 6, carrying this listener
 * and the loaded AdView, to the UI thread.
 */
package app.quote.charts;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import market.AdLoadRunnable;

public final class AdLoadedListener extends AdListener {
    public final QuoteChartsFragment fragmento;
    public final AdView anuncio;

    public AdLoadedListener(QuoteChartsFragment quoteChartsFragment, AdView adView) {
        this.fragmento = quoteChartsFragment;
        this.anuncio = adView;
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        // A fragment no longer attached has no activity to post to, so the loaded ad is dropped.
        if (fragmento.getActivity() != null) {
            Activity activity = fragmento.getActivity();
            AdView anuncio = this.anuncio;
            activity.runOnUiThread(new AdLoadRunnable(6, this, anuncio));
        }
    }
}
