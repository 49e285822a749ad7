/*
 * Click handler whose mAction picks the branch: 0 counts taps toward a server switch, 2 opens the
 * privacy page, and any value other than 0, 1 or 2 leaves the switch and runs a premium check that
 * rearranges the subscription layouts. The fragment's fields carry the counter, preferences and
 * views between taps.
 */
package moreinfo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.quatetia.appinvest.R;

public final class ServerClickListener implements View.OnClickListener {
    public final MoreInfoFragment mFragment;
    public final int mAction;

    public ServerClickListener(MoreInfoFragment moreInfoFragment, int action) {
        this.mAction = action;
        this.mFragment = moreInfoFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mAction) {
            case 0: {
                MoreInfoFragment moreInfoFragment = this.mFragment;
                // Every tenth tap switches the quote server manually
                if (++moreInfoFragment.mClickCount >= 10) {
                    moreInfoFragment.mClickCount = 0;
                    moreInfoFragment.mPrefs.putBoolean("selecionarServidorManualmente", true);
                    if (moreInfoFragment.mPrefs.getString("servidor").equals("yahoo")) {
                        moreInfoFragment.mPrefs.putString("servidor", "apiInvestApp");
                        Toast.makeText(moreInfoFragment.getActivity(), "Servidor apiInvestApp", Toast.LENGTH_LONG).show();
                        return;
                    }
                    moreInfoFragment.mPrefs.putString("servidor", "yahoo");
                    Toast.makeText(moreInfoFragment.getActivity(), "Servidor Yahoo", Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            }
            case 1: {
                MoreInfoFragment moreInfoFragment = this.mFragment;
                int flag = MoreInfoFragment.DEFAULT_FLAG;
                moreInfoFragment.getActivity();
                return;
            }
            case 2: {
                MoreInfoFragment moreInfoFragment = this.mFragment;
                int flag = MoreInfoFragment.DEFAULT_FLAG;
                moreInfoFragment.getClass();
                // The address is read from a string resource and opened with a view intent.
                moreInfoFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(moreInfoFragment.getString(R.string.politica_de_privacidade))));
                return;
            }
        }
        MoreInfoFragment moreInfoFragment = this.mFragment;
        // Premium sets the product id used by the subscription links, shows the
        // active-subscription layout and hides the purchase views; 8 is View.GONE and 0 is
        // View.VISIBLE.
        if (moreInfoFragment.mPrefs.getBoolean("premium")) {
            moreInfoFragment.mProductId = "premium_mensal_global_2021";
            moreInfoFragment.mMonthlyWebView.setVisibility(8);
            moreInfoFragment.mCancelWebView.setVisibility(8);
            moreInfoFragment.mActiveSubscriptionLayout.setVisibility(0);
            moreInfoFragment.mMonthlyLayout.setVisibility(8);
            return;
        }
        // Without premium, the loading layout and both web views are shown, while the retry and
        // monthly layouts are hidden.
        moreInfoFragment.mLoadingLayout.setVisibility(0);
        moreInfoFragment.mRetryLayout.setVisibility(8);
        moreInfoFragment.mMonthlyLayout.setVisibility(8);
        moreInfoFragment.mMonthlyWebView.setVisibility(0);
        moreInfoFragment.mCancelWebView.setVisibility(0);
    }
}
