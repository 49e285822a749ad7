/*
 * Reacts to a choice in the wallet sort spinner by storing the chosen position and re-sorting the
 * fragment's asset list.
 */
package app.portfolio.ui;

import android.view.View;
import android.widget.AdapterView;

import app.util.NetworkUtils;

public final class FilterSelectedListener implements AdapterView.OnItemSelectedListener
{
    public final WalletFragment walletFragment;

    public FilterSelectedListener(WalletFragment walletFragment)
    {
        super();
        this.walletFragment = walletFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        // The stored value is the raw spinner index, which is also the ordering code sortCarteiras
        // expects.
        NetworkUtils.saveInt(walletFragment.getActivity(), position, "posicaoFiltro");
        walletFragment.sortCarteiras(position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView)
    {

    }


}
