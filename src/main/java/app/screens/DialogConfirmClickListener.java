/*
 * Runs the confirm button of three different dialogs, picked by mode. The target and view
 * arguments are cast to the types each mode expects, so a mismatched pair throws
 * ClassCastException. Mode 0 applies a loss-offset start month on the month tax screen, and mode 1
 * renames the selected wallet after checking the name. Any other mode applies and stores a broker
 * filter on the dividends screen. Each completed path dismisses the dialog it was given.
 */
package app.screens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;


import app.orm.DatabaseHelper;
import app.listener.DismissDialogClickListener;
import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.DividendsFragment;
import app.util.NetworkUtils;
import app.util.TextBuilder;

import com.quatetia.appinvest.DetalhesImpostoMesActivity;
import com.quatetia.appinvest.Entidades.ListaCarteiras;

import java.util.List;

public final class DialogConfirmClickListener implements View.OnClickListener {
    public final int mode;
    public final View view;
    /**
     * Typed as Object because each mode needs a different screen: DetalhesImpostoMesActivity,
     * CarteiraFragment or DividendsFragment.
     */
    public final Object target;
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogConfirmClickListener(
            Object target,
            View view,
            androidx.appcompat.app.AlertDialog dialog,
            int mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                String dataPrejuizo = null;
                DetalhesImpostoMesActivity activity = (DetalhesImpostoMesActivity) target;
                Spinner spinner = (Spinner) this.view;
                androidx.appcompat.app.AlertDialog dialog = this.dialog;

                activity.txtDataAbatimento.setVisibility(View.VISIBLE);

                if (spinner.getSelectedItemPosition() == 0) {
                    activity.txtDataAbatimento.setText((String) spinner.getSelectedItem());
                } else {
                    activity.txtDataAbatimento.setText(TextBuilder.of("A partir de ").append((String) spinner.getSelectedItem()).toString());
                    dataPrejuizo = (String) spinner.getSelectedItem();
                }

                activity.recalculate(dataPrejuizo);
                dialog.dismiss();
                break;
            case 1:
                String msg = "";
                CarteiraFragment carteiraFragment = (CarteiraFragment) target;
                EditText edtNomeCarteira = (EditText) this.view;

                androidx.appcompat.app.AlertDialog dialog2 = this.dialog;

                // Emptiness is tested on the trimmed name, but the duplicate check and the save
                // use the untrimmed text, and equals is case-sensitive.
                if (edtNomeCarteira.getText().toString().trim().isEmpty()) {
                    msg = "O nome não pode ser vazio";
                } else {
                    List carteiras = DatabaseHelper.listAll(ListaCarteiras.class);

                    // Every stored wallet is compared, including the one being renamed, so
                    // submitting its current name is rejected too.
                    for (Object carteira : carteiras) {
                        if (((ListaCarteiras) carteira).getNome().equals(edtNomeCarteira.getText().toString())) {
                            msg = "Já existe uma carteira com esse nome, por favor, tente outro.";
                            break;
                        }
                    }
                }

                if (!msg.isEmpty()) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(carteiraFragment.contexto).setTitle("Atenção").setMessage(msg).create();
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DismissDialogClickListener(19));
                    alertDialog.show();
                } else {
                    CarteiraFragment.carteiraSelecionada.setNome(edtNomeCarteira.getText().toString());
                    CarteiraFragment.carteiraSelecionada.save();

                    // Updates the spinner's name list at the selected position, which assumes that
                    // list is in the same order as the spinner.
                    carteiraFragment.nomesCarteiras.set(carteiraFragment.spnCarteira.getSelectedItemPosition(), edtNomeCarteira.getText().toString());
                    carteiraFragment.adapterCarteiras.notifyDataSetChanged();
                    dialog2.dismiss();
                }
                break;
            default:
                String brokerFilter = null;
                DividendsFragment dividendsFragment = (DividendsFragment) target;
                Spinner spinnerCorretoras = (Spinner) this.view;
                androidx.appcompat.app.AlertDialog dialog3 = this.dialog;

                // Position 0 means all brokers: the filter is cleared and null is what gets
                // stored, so that choice is also persisted. Otherwise, the selected broker name
                // becomes both the filter and the stored value.
                if (spinnerCorretoras.getSelectedItemPosition() == 0) {
                    dividendsFragment.brokerFilterButton.setText("Mostrando TODAS as corretoras (alterar)");
                    dividendsFragment.brokerFilter = null;
                    dividendsFragment.filterByStatus(dividendsFragment.currentStatus);
                } else {
                    dividendsFragment.brokerFilter = (String) spinnerCorretoras.getSelectedItem();
                    dividendsFragment.brokerFilterButton.setText(TextBuilder.of("Mostrando ").append((String) spinnerCorretoras.getSelectedItem()).append(" (alterar)").toString());
                    dividendsFragment.filterByStatus(dividendsFragment.currentStatus);
                    brokerFilter = dividendsFragment.brokerFilter;
                }

                NetworkUtils.savePreference(dividendsFragment.getActivity(), "FiltroCorretoraProventos", brokerFilter);
                dialog3.dismiss();
                break;
        }
    }
}
