/*
 * Takes a tap from a dialog to the income tax guide. It dismisses the given dialog and then, if
 * the connectivity check passes, starts TutorialImpostoActivity with "link" and "title" extras. If
 * the check fails, it shows a one-button warning alert on the fragment's activity.
 */
package incometax;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;


import app.util.NetworkUtils;
import app.listener.DismissDialogClickListener;

import com.quatetia.appinvest.TutorialImpostoActivity;

public final class IncomeTaxGuideClickListener implements View.OnClickListener {

    public final IncomeTaxFragment fragment;

    public final androidx.appcompat.app.AlertDialog dialog;

    public IncomeTaxGuideClickListener(IncomeTaxFragment incomeTaxFragment, androidx.appcompat.app.AlertDialog dialog) {
        this.fragment = incomeTaxFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Dismissed before the check, so the dialog closes on both the tutorial path and the
        // warning path.
        dialog.dismiss();
        if (NetworkUtils.isConnected(fragment.getActivity())) {
            Intent intent = new Intent(
                    fragment.getActivity(), TutorialImpostoActivity.class);

            intent.putExtra("link", "https://tutorials.example/informacoes.pdf")
                    .putExtra("title", "Guia Imposto de Renda");

            fragment.startActivity(intent);
        } else {
            AlertDialog alerta = new AlertDialog.Builder(fragment.getActivity()).setTitle("Atenção").setMessage(
                    "Verifique sua conexão com a internet e tente novamente."
            ).create();
            alerta.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DismissDialogClickListener(5));
            alerta.show();
        }
    }
}
