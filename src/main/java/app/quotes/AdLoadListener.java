/*
 * Waits for the banner built by AdLayoutListener to load, then posts UiUpdateTask kind 3, given
 * this listener and the AdView, to the UI thread.
 */
package app.quotes;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import app.invest.ui.UiUpdateTask;

/**
 * Sub-listener for AdListener
 */
public final class AdLoadListener extends AdListener {

	public final AdView adView;
	public final SearchFragment fragment;

	public AdLoadListener(SearchFragment searchFragment, AdView adView) {
		this.fragment = searchFragment;
		this.adView = adView;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		// If the fragment has lost its activity, nothing can be posted, so the loaded ad is
		// dropped.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.getActivity().runOnUiThread(new UiUpdateTask(3, this, adView));
	}
}
