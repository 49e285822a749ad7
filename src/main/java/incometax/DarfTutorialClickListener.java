package incometax;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.b_2;
import androidx.appcompat.widget.r1_2;

import app.util.NetworkUtils;
import app.listener.DialogConfirmListener;

import com.quatetia.appinvest.TutorialImpostoActivity;

/**
 * Opens the DARF issuing tutorial PDF in TutorialImpostoActivity. The "link" and "title" extras
 * choose the document and heading.
 */
public final class DarfTutorialClickListener
    implements View.OnClickListener {

    public final IncomeTaxFragment fragment;

    public final b_2 dialog;

    public DarfTutorialClickListener(IncomeTaxFragment incomeTaxFragment, b_2 dialog) {
        this.fragment = incomeTaxFragment;

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog closes whatever the network state. Without a connection, only the retry alert
        // appears.
        this.dialog.dismiss();
        if (NetworkUtils.isConnected(fragment.getActivity())) {
            fragment.startActivity(
                    new Intent(fragment.getActivity(), TutorialImpostoActivity.class)
                            .putExtra("link", "https://tutorials.example/emissaodarf.pdf")
                            .putExtra("title", "Tutorial - Emissão Darf")
            );
        } else {
            AlertDialog alerta = r1_2.i(
                    new AlertDialog.Builder(fragment.getActivity()),
                    "Atenção",
                    "Verifique sua conexão com a internet e tente novamente."
            );
            alerta.setButton(-1, "OK", new DialogConfirmListener(4));
            alerta.show();
        }
    }
}
