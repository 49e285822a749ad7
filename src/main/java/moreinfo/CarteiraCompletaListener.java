/*
 * Handles the full-wallet choice in the wallet-type dialog: it stores Brasil as the region, sets
 * the two flags, dismisses the dialog and then finishes the hosting activity.
 */
package moreinfo;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class CarteiraCompletaListener implements View.OnClickListener {
    public final MoreInfoFragment mFragment;
    public final AlertDialog mDialog;

    public CarteiraCompletaListener(MoreInfoFragment moreInfoFragment, AlertDialog dialog) {
        this.mFragment = moreInfoFragment;
        this.mDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.mFragment.mPrefs.putBoolean("AppBrasilShowModalEscolherTipoCarteiraBr", true);
        this.mFragment.mPrefs.putString("regiaoSelecionada", "Brasil");
        this.mFragment.mPrefs.putBoolean("naoMostrarAdsSplash", true);
        // Dismissing first closes the dialog's window before its activity finishes.
        this.mDialog.dismiss();
        this.mFragment.getActivity().finish();
    }
}
