/*
 * Handles the wallet toolbar's add item by storing true under the preference key
 * abrirModalCarteiraNosDetalhes, then passing the host activity to
 * GlobalMainActivity.finishOnUiThread.
 */
package app.wallet;

import android.view.MenuItem;

import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;

public final class PortfolioDetailsMenuListener implements MenuItem.OnMenuItemClickListener {

    public final WalletFragment fragment;

    public PortfolioDetailsMenuListener(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {

        WalletFragment f = fragment;

        // The flag is written first, so it is already stored when the activity call runs.
        f.preferences.putBoolean("abrirModalCarteiraNosDetalhes", true);
        GlobalMainActivity.finishOnUiThread(f.getActivity());

        return true;
    }
}
