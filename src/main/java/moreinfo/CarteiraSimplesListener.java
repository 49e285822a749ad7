/*
 * Handles the simple-wallet choice in the wallet-type dialog: it stores Global as the region, sets
 * the two flags, dismisses the dialog and then finishes the hosting activity.
 */
package moreinfo;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class CarteiraSimplesListener implements View.OnClickListener {
    public final MoreInfoFragment mFragment;
    public final AlertDialog mDialog;

    public CarteiraSimplesListener(MoreInfoFragment moreInfoFragment, AlertDialog dialog) {
        this.mFragment = moreInfoFragment;
        this.mDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.mFragment.mPrefs.putBoolean("AppBrasilShowModalEscolherTipoCarteiraBr", true);
        this.mFragment.mPrefs.putString("regiaoSelecionada", "Global");
        this.mFragment.mPrefs.putBoolean("naoMostrarAdsSplash", true);
        // Dismissing first closes the dialog's window before its activity finishes.
        this.mDialog.dismiss();
        this.mFragment.getActivity().finish();
    }
}
