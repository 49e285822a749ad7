/*
 * Click handler whose mAction picks the branch: 2 opens the store subscription page, 1 shares the
 * app as plain text, and 0 or any value above 2 runs the same connectivity check. That check shows
 * the retry layout when offline and changes nothing when online.
 */
package moreinfo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.NetworkUtils;
import app.util.TextBuilder;

import com.quatetia.appinvest.R;

public final class ShareClickListener implements View.OnClickListener {
    public final MoreInfoFragment mFragment;
    public final int mAction;

    public ShareClickListener(MoreInfoFragment moreInfoFragment, int action) {
        this.mAction = action;
        this.mFragment = moreInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mAction) {
            case 0: {
                MoreInfoFragment moreInfoFragment = this.mFragment;
                int flag = MoreInfoFragment.DEFAULT_FLAG;
                // Offline hides the loading and monthly layouts and shows retry; online leaves
                // every layout as it is.
                if (!NetworkUtils.isConnected(moreInfoFragment.getActivity())) {
                    moreInfoFragment.mLoadingLayout.setVisibility(8);
                    moreInfoFragment.mRetryLayout.setVisibility(0);
                    moreInfoFragment.mMonthlyLayout.setVisibility(8);
                    return;
                }
                return;
            }
            case 1: {
                MoreInfoFragment moreInfoFragment = this.mFragment;
                int flag = MoreInfoFragment.DEFAULT_FLAG;
                moreInfoFragment.getClass();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                // The shared text is three string resources separated by blank lines, followed by
                // a store link; the SEND intent goes straight to startActivity without a chooser.
                intent.putExtra("android.intent.extra.TEXT", moreInfoFragment.getString(R.string.da_uma_olhada) + "\n\n" + moreInfoFragment.getString(R.string.da_uma_olhada2) + "\n\n" + moreInfoFragment.getString(R.string.da_uma_olhada3) + "\n\nhttps://play.google.com/store/apps/details?id=com.example.portfolio");
                intent.setType("text/plain");
                moreInfoFragment.startActivity(intent);
                return;
            }
            case 2: {
                MoreInfoFragment moreInfoFragment = this.mFragment;
                int flag = MoreInfoFragment.DEFAULT_FLAG;
                moreInfoFragment.getClass();
                // Same link as the last branch of RegionClickListener, built from mProductId and
                // this app's package.
                moreInfoFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(TextBuilder.of("https://play.google.com/store/account/subscriptions?sku=").append(moreInfoFragment.mProductId).append("&package=").append(moreInfoFragment.getContext().getPackageName()).toString())));
                return;
            }
        }
        MoreInfoFragment moreInfoFragment = this.mFragment;
        int flag = MoreInfoFragment.DEFAULT_FLAG;
        // Reached for action 3 and any other unlisted value; it repeats the offline check of
        // action 0.
        if (!NetworkUtils.isConnected(moreInfoFragment.getActivity())) {
            moreInfoFragment.mLoadingLayout.setVisibility(8);
            moreInfoFragment.mRetryLayout.setVisibility(0);
            moreInfoFragment.mMonthlyLayout.setVisibility(8);
        }
    }
}
