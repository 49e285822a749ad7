/*
 * Saves a password typed into a dialog onto the stored CEI login of the selected portfolio. Blank
 * input is rejected with a toast and the dialog stays open; a missing login or empty username
 * triggers a request to update credentials; otherwise the password is persisted only while a
 * session exists.
 */
package app.portfolio.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;


import com.quatetia.appinvest.Entidades.LoginCEI;

import java.util.List;

import app.orm.DatabaseHelper;
import app.listener.DialogClickListener;
import app.session.SessionManager;

public final class PasswordSaveClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final EditText passwordField;
    public final PasswordChangeDialogListener passwordChangeListener;

    public PasswordSaveClickListener(PasswordChangeDialogListener passwordChangeDialogListener, EditText editText, androidx.appcompat.app.AlertDialog alertDialog) {
        this.passwordChangeListener = passwordChangeDialogListener;
        this.passwordField = editText;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Trimming only decides emptiness; the value saved later is the untrimmed text, so
        // surrounding spaces are kept.
        if (this.passwordField.getText().toString().trim().isEmpty()) {
            Toast.makeText(this.passwordChangeListener.fragment.context, "O campo senha não pode ser vazio", Toast.LENGTH_LONG).show();
        } else {
            // Only the first row returned for the selected portfolio's code is read or updated.
            List findWithQuery = DatabaseHelper.findWithQuery(LoginCEI.class, "Select * from Login_CEI where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
            // An empty username is treated the same as having no stored login.
            if (findWithQuery.isEmpty() || ((LoginCEI) findWithQuery.get(0)).getUsuario().isEmpty()) {
                AlertDialog credentialsDialog = new AlertDialog.Builder(this.passwordChangeListener.fragment.context).setTitle("Atenção").setMessage("Por favor, atualize suas credenciais para continuar.").create();
                credentialsDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DialogClickListener(this, 3));
                credentialsDialog.show();
            } else {
                ((LoginCEI) findWithQuery.get(0)).setSenha(this.passwordField.getText().toString());
                // Without a session the password is set on the object but not persisted, and the
                // early return leaves the dialog open.
                if (SessionManager.getSession() != null) {
                    ((LoginCEI) findWithQuery.get(0)).save();
                } else {
                    Toast.makeText(this.passwordChangeListener.fragment.context, "Não foi possível salvar a senha", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(this.passwordChangeListener.fragment.context, "Senha atualizada com sucesso", Toast.LENGTH_LONG).show();
            }
            // Reached after a successful save and after the credentials warning, so the password
            // dialog closes in both cases.
            this.dialog.dismiss();
        }
    }
}
