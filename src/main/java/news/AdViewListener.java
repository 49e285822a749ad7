/*
 * When an ad loads, posts UiUpdateTask(5) with the AdView to the activity's UI thread; if the
 * fragment has lost its activity, the loaded ad is not shown.
 */
package news;

import app.invest.ui.UiUpdateTask;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public final class AdViewListener extends AdListener {
    public final NewsFragment fragment;
    public final AdView adView;


    public AdViewListener(NewsFragment fragment, AdView adView) {
        super();

        this.fragment = fragment;
        this.adView = adView;

    }


    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();

        if (fragment.getActivity() == null) {
            return;
        }

        fragment.getActivity().runOnUiThread(new UiUpdateTask(5, this, adView));


    }


}
