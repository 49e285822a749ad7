/*
 * Replaces the dialog it was built with by a warning that the password must first be changed on
 * the CEI portal, offering three choices: open the portal, update the password the app stores, or
 * cancel.
 */
package app.portfolio.ui;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.listener.ConfirmDialogClickListener;
import app.listener.DialogClickListener;
import app.listener.DialogConfirmListener;

public final class PasswordChangeDialogListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final CarteiraTabsFragment fragment;

    public PasswordChangeDialogListener(CarteiraTabsFragment carteiraTabsFragment, AlertDialog alertDialog) {
        this.fragment = carteiraTabsFragment;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Dismissed before the new dialog is built, so the two dialogs do not stack.
        this.dialog.dismiss();
        AlertDialog alerta = new AlertDialog.Builder(this.fragment.context).create();
        // Kept on the fragment so the following calls and other code holding the fragment work on
        // the same dialog.
        this.fragment.dialog = alerta;
        alerta.setTitle("Atenção");
        this.fragment.dialog.setMessage("A mudança de senha deve ser feita primeiramente no portal do CEI.\nApós essa etapa, você pode atualizar a senha que o app utiliza para acessar o CEI.");
        // Both of the first two handlers are given this listener, which gives them the fragment
        // and the dismissed dialog, plus a selector number.
        this.fragment.dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Acessar Portal CEI", new DialogClickListener(this, 2));
        this.fragment.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Atualizar senha do App", new ConfirmDialogClickListener(this, 3));
        this.fragment.dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Cancelar", new DialogConfirmListener(16));
        this.fragment.dialog.show();
    }
}
