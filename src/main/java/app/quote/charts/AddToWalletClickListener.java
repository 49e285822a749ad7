/*
 * Handles the add button of the wallet dialog. It reads a positive quantity from the input and
 * saves a wallet entry keyed by the item's quote symbol. On success it tells the user, rebuilds
 * the options menu, closes the dialog and raises the "deveAtualizarCarteira" preference flag;
 * otherwise it shows the dialog's error text.
 */
package app.quote.charts;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.money.MoneyFormatter;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemCarteira;
import com.quatetia.appinvest.R;

public final class AddToWalletClickListener implements View.OnClickListener {
    public final DetalhesActivity activity;
    public final EditText quantityInput;
    public final AlertDialog dialog;
    public final TextView errorText;

    public AddToWalletClickListener(DetalhesActivity detalhesActivity, EditText editText, AlertDialog dialog, TextView textView) {
        this.activity = detalhesActivity;
        this.quantityInput = editText;
        this.dialog = dialog;
        this.errorText = textView;
    }

    @Override
    public final void onClick(View view) {
        DetalhesActivity detalhesActivity = this.activity;
        EditText editText = this.quantityInput;
        AlertDialog dialog = this.dialog;
        TextView textView = this.errorText;
        int i = 0;
        // Only digits decide acceptance, so an empty input, one with no digits or one above
        // 2147483647 counts as 0.
        if (editText.getText().toString().replaceAll("[^0-9]", "").length() > 0) {
            try {
                // Non-digits are dropped first, so "1.500" parses as 1500 and "-3" as 3.
                i = Integer.parseInt(editText.getText().toString().replaceAll("[^0-9]", ""));
            } catch (NumberFormatException e) {
            }
        }
        if (i > 0) {
            // The entry is keyed by the same converted symbol that DetailActionListener looks up,
            // so a later tap on the wallet action finds this row and reports it as already
            // present.
            new ItemCarteira(MoneyFormatter.toQuoteSymbol(detalhesActivity.itemMostrar.getCodigo()), i).save();
            detalhesActivity.mostrarAlerta(detalhesActivity.getString(R.string.adicionado_a_carteira));
            detalhesActivity.invalidateOptionsMenu();
            dialog.dismiss();
            detalhesActivity.preferencias.putBoolean("deveAtualizarCarteira", true);
            return;
        }
        // A quantity of 0 shows the error and keeps the dialog open.
        textView.setVisibility(View.VISIBLE);
    }
}
