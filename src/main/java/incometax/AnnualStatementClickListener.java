/*
 * Sends a tap from a dialog on to the annual statement tutorial. It first dismisses the given
 * dialog. If the connectivity check passes, it starts TutorialImpostoActivity with a "link" and a
 * "title" extra. Otherwise it builds a one-button warning alert on the fragment's activity.
 */
package incometax;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;


import app.util.NetworkUtils;
import app.listener.DialogDismissListener;

import com.quatetia.appinvest.TutorialImpostoActivity;

public final class AnnualStatementClickListener
    implements View.OnClickListener {

    public final IncomeTaxFragment fragment;

    public final androidx.appcompat.app.AlertDialog dialog;

    public AnnualStatementClickListener(IncomeTaxFragment incomeTaxFragment, androidx.appcompat.app.AlertDialog dialog) {
        this.fragment = incomeTaxFragment;

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before the branch, so it closes whether the tutorial opens or
        // the warning alert appears.
        this.dialog.dismiss();
        if (NetworkUtils.isConnected(fragment.getActivity())) {
            fragment.startActivity(
                    new Intent(fragment.getActivity(), TutorialImpostoActivity.class)
                            .putExtra("link", "https://tutorials.example/declaracaoanual.pdf")
                            .putExtra("title", "Declaração Anual")
            );
        } else {
            AlertDialog alerta = new AlertDialog.Builder(fragment.getActivity()).setTitle("Atenção").setMessage(
                    "Verifique sua conexão com a internet e tente novamente."
            ).create();
            alerta.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogDismissListener(6));
            alerta.show();
        }
    }
}
