/*
 * Handles a dialog button click by running one of five actions chosen by kind. Each action casts
 * the shared target object to the type it needs before acting and dismissing the clicked dialog.
 * The refund action reaches the enclosing fragment through a ReembolsoModalB, the reset action
 * opens a follow-up dialog, and the save action shows a progress dialog before starting a
 * background thread. The kind and the target type given at construction must match, or the cast
 * fails when the button is clicked.
 */
package app.listener;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;


import app.screens.NovoAporteFragment;
import app.screens.SaveAporteThread;

import com.quatetia.appinvest.Entidades.MovimentacoesDeletadas;
import com.quatetia.appinvest.VendaDescobertaActivity;

import app.orm.DatabaseHelper;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 sends a refund email, 1 clears deleted movements, 2 closes
     * two dialogs, 3 saves an aporte, and any other value saves through VendaDescobertaActivity.
     */
    public final int kind;
    /**
     * Declared as Object so one class can serve every kind; onClick casts it, so a target of the
     * wrong type throws ClassCastException when the button is clicked.
     */
    public final Object target;

    public DialogActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                SubscriptionFragment.ReembolsoModalB listener = (SubscriptionFragment.ReembolsoModalB) target;

                // Setting this flag keeps the refund section hidden on later visits, because
                // SubscriptionFragment shows it only while the flag is false.
                listener.fragment.preferences.putBoolean("modalReembolsoUsuariosAntigos", true);
                listener.fragment.refundLayout.setVisibility(View.GONE);
                dialog.dismiss();

                String[] addresses = {"suporte@app.example"};
                Context context = listener.fragment.getActivity();

                // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, and the
                // recipients, subject and body come from the extras.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, addresses);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Reembolso InvestApp Premium");
                intent.putExtra(Intent.EXTRA_TEXT, "Insira abaixo seu e-mail (Gmail) que você utilizou na hora da compra para que possamos emitir seu reembolso:\n\n");

                // With no app to resolve the intent, startActivity would throw
                // ActivityNotFoundException, so the intent is sent only when a handler exists.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
                return;

            case 1:
                SettingsFragment listener2 = (SettingsFragment) target;

                // Removes every MovimentacoesDeletadas row; the message that follows tells the
                // user that a new CEI import is needed for those movements to show again.
                DatabaseHelper.deleteAll(MovimentacoesDeletadas.class);
                dialog.dismiss();

                String mensagem = "Por favor, realize uma nova importação com o CEI para que suas movimentações deletadas anteriormente voltem a aparecer.";
                AlertDialog dialogSaved = new AlertDialog.Builder(listener2.getActivity()).setTitle("Concluído com sucesso!").setMessage(mensagem).create();

                // Kind 5 of DialogDismissListener only dismisses this confirmation.
                dialogSaved.setButton(AlertDialog.BUTTON_POSITIVE, "Entendi", new DialogDismissListener(5));
                dialogSaved.show();
                return;

            // Here the target is the appcompat dialog that opened this one, so both dialogs close
            // together.
            case 2:
                ((androidx.appcompat.app.AlertDialog) target).dismiss();
                dialog.dismiss();
                return;

            case 3:
                NovoAporteFragment listener3 = (NovoAporteFragment) target;

                // The activity intent must carry an "Operacao" extra, since equals is called on
                // it. isEdicao is true when that extra is "Adicionar", and the thread receives the
                // negation.
                boolean isEdicao = listener3.getActivity().getIntent().getStringExtra("Operacao").equals("Adicionar");
                NovoAporteFragment fragment = listener3;

                int initialValue = NovoAporteFragment.INITIAL_VALUE;

                // The progress dialog is stored on the fragment before the thread starts, so the
                // field is already set when the save runs.
                fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), "Aguarde", "Salvando dados...", true);
                new SaveAporteThread(fragment,!isEdicao).start();
                dialog.dismiss();
                return;

            default:
                // Any kind other than 0 to 3 lands here, so the target must be a
                // VendaDescobertaActivity.
                VendaDescobertaActivity listener4 = (VendaDescobertaActivity) target;
                VendaDescobertaActivity.saveVenda(listener4);
                dialog.dismiss();
        }
    }
}
