/*
 * Sends a tap from a dialog on to the DARF tutorial. It closes the given dialog and then, when the
 * connectivity check succeeds, starts TutorialImpostoActivity with "link" and "title" extras. When
 * the check fails, it shows a warning alert with an OK button on the fragment's activity.
 */
package incometax;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;


import app.util.NetworkUtils;
import app.listener.DialogConfirmListener;

import com.quatetia.appinvest.TutorialImpostoActivity;

public final class DarfTutorialClickListener
    implements View.OnClickListener {

    public final IncomeTaxFragment fragment;

    public final androidx.appcompat.app.AlertDialog dialog;

    public DarfTutorialClickListener(IncomeTaxFragment incomeTaxFragment, androidx.appcompat.app.AlertDialog dialog) {
        this.fragment = incomeTaxFragment;

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dismiss runs on both branches, so the dialog is already gone when the tutorial or
        // the warning appears.
        this.dialog.dismiss();
        if (NetworkUtils.isConnected(fragment.getActivity())) {
            fragment.startActivity(
                    new Intent(fragment.getActivity(), TutorialImpostoActivity.class)
                            .putExtra("link", "https://tutorials.example/emissaodarf.pdf")
                            .putExtra("title", "Tutorial - Emissão Darf")
            );
        } else {
            AlertDialog alerta = new AlertDialog.Builder(fragment.getActivity()).setTitle("Atenção").setMessage(
                    "Verifique sua conexão com a internet e tente novamente."
            ).create();
            alerta.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogConfirmListener(4));
            alerta.show();
        }
    }
}
