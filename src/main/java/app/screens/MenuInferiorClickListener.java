/*
 * Handles the positive button of two confirmation prompts on the bottom-menu screen, chosen by
 * mode. Mode 0 stores null under "resetarRentabilidade", closes the prompt and shows a notice
 * asking the user to refresh the wallet. Any other mode closes the prompt and opens a modal for a
 * new wallet password. That modal's save button is handled by MultiActionClickListener mode 6.
 */
package app.screens;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.clicklisteners.MultiActionClickListener;
import app.listener.DismissDialogClickListener;
import app.util.NetworkUtils;

import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.R;

public final class MenuInferiorClickListener implements DialogInterface.OnClickListener {
    public final MenuInferiorActivity activity;
    public final int mode;

    public MenuInferiorClickListener(MenuInferiorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                MenuInferiorActivity menuInferiorActivity = activity;
                NetworkUtils.savePreference(menuInferiorActivity, "resetarRentabilidade", null);

                // The prompt is dismissed before the notice is shown, so the two dialogs are never
                // on screen together.
                dialogInterface.dismiss();

                AlertDialog doneDialog = new AlertDialog.Builder(menuInferiorActivity).create();
                doneDialog.setTitle("Pronto");
                doneDialog.setMessage("Por favor, atualize sua carteira para que os gráficos sejam atualizados.");
                doneDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DismissDialogClickListener(20));
                doneDialog.show();
                break;
            default:
                Context context = activity;
                dialogInterface.dismiss();

                AlertDialog.Builder builderAlterarSenha = new AlertDialog.Builder(context);
                LayoutInflater inflaterAlterarSenha = (LayoutInflater) context.getSystemService("layout_inflater");

                View modalAlterarSenha = inflaterAlterarSenha.inflate(R.layout.modal_alterar_senha_carteira, null);
                builderAlterarSenha.setView(modalAlterarSenha);
                builderAlterarSenha.setCancelable(true);

                AlertDialog dialogAlterarSenha = builderAlterarSenha.create();

                // Requested after create and before show, since window features must be set before
                // the dialog installs its content; the transparent background leaves the layout to
                // draw its own frame.
                dialogAlterarSenha.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialogAlterarSenha.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogAlterarSenha.show();
                EditText editTextNovaSenha = modalAlterarSenha.findViewById(R.id.edtNovaSenha);
                Button buttonSalvarNovaSenha = modalAlterarSenha.findViewById(R.id.btnSalvarSenhaCEI);

                // The save listener receives the context, the password field and the modal, which
                // gives it access to the typed text and to the dialog it must close.
                buttonSalvarNovaSenha.setOnClickListener(new MultiActionClickListener(context, editTextNovaSenha, dialogAlterarSenha, 6));
                break;
        }
    }
}
