/*
 * Handles a tap on the favourites toolbar's add item: it passes the wallet fragment's host
 * activity to GlobalMainActivity.finishOnUiThread and returns true to mark the click as consumed.
 */
package app.wallet;

import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;

public final class FavoritesAddMenuListener implements MenuItem.OnMenuItemClickListener {

    public final WalletFragment fragment;

    public FavoritesAddMenuListener(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {

        WalletFragment f = fragment;
        ViewPager viewPager = WalletFragment.viewPager;

        GlobalMainActivity.finishOnUiThread(f.getActivity());

        return true;
    }
}
