/*
 * Once the fragment's ad container has been laid out, this records its width, sets its minimum
 * height and requests an inline adaptive banner that fits that width. It unregisters itself on its
 * first call, so each registration builds and loads at most one AdView. AdLoadListener takes over
 * when the ad finishes loading.
 */
package app.quotes;

import android.view.ViewTreeObserver;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import app.util.TextBuilder;

public final class AdLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final SearchFragment fragment;

	public AdLayoutListener(SearchFragment searchFragment) {
		this.fragment = searchFragment;
	}

	@Override
	public void onGlobalLayout() {
		SearchFragment.adWidth = fragment.adViewLayout.getWidth();
		System.out.println(TextBuilder.of("on global layout: ").append((int)(fragment.adViewLayout.getWidth() / fragment.getResources().getDisplayMetrics().density) ).toString());
		// Removing the listener here stops later layout passes from calling back again and
		// building and loading another AdView.
		fragment.adViewLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		// The container keeps room for the ad before it arrives: a 400 px wide layout gets a
		// minimum height of 336 px.
		fragment.adViewLayout.setMinimumHeight((int)(fragment.adViewLayout.getWidth() * 0.84f));

		SearchFragment searchFragment = fragment;
		// The ad size API takes density-independent units, so pixels are divided by density: 1080
		// px at density 2.75 gives 392.
		int width = (int)(searchFragment.adViewLayout.getWidth() /  fragment.getResources().getDisplayMetrics().density);
		// A detached fragment has no activity, so no ad is requested, and the listener is already
		// gone, so none is requested later either.
		if (searchFragment.getActivity() != null) {
			MobileAds.initialize(searchFragment.getActivity(), new AdsInitListener());

			AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(searchFragment.getActivity(), width);

			AdView adView = new AdView(searchFragment.getActivity());
			adView.setAdListener(new AdLoadListener(searchFragment, adView));
			adView.setAdUnitId("YOUR_AD_UNIT_ID");
			adView.setAdSize(adSize);

			AdRequest adRequest;
			AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
			adRequest = adRequestBuilder.build();

			adView.loadAd(adRequest);
		}
	}
}
