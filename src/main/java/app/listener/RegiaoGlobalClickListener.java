/*
 * Handles the simple-portfolio button of SettingsFragment's portfolio-type dialog. It writes
 * region Global plus the same two true flags to the fragment's preference store, then dismisses
 * the dialog and finishes the hosting activity.
 */
package app.listener;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class RegiaoGlobalClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;
    public final AlertDialog dialog;

    public RegiaoGlobalClickListener(SettingsFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        fragment.preferenceStore.putBoolean("AppBrasilShowModalEscolherTipoCarteiraBr", true);

        fragment.preferenceStore.putString("regiaoSelecionada", "Global");

        fragment.preferenceStore.putBoolean("naoMostrarAdsSplash", true);

        dialog.dismiss();
        // The dialog is dismissed before the activity finishes, so it is closed while its window
        // still exists.
        fragment.getActivity().finish();
    }

}
