/*
 * Turns a confirmed past purchase into a history-only buy movement for the current wallet, then
 * closes both dialogs and asks the month screen to recompute. It parses the cutoff date as
 * dd/MM/yyyy and steps back to the previous weekday. It copies the form's amount, unit price and
 * total into the movement, stripping the "R$ " prefix that the currency fields display. The
 * movement's corrected fields are filled from the raw ones before the save, and a save flags the
 * income-tax tab for recalculation.
 */
package app.screens;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quatetia.appinvest.DetalhesImpostoMesActivity;
import com.quatetia.appinvest.Entidades.CompraNaoEncontradaImposto;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;

import app.session.SessionManager;

import incometax.IncomeTaxFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class CompraNaoEncontradaConfirmListener implements DialogInterface.OnClickListener {
    public final DetalhesImpostoMesActivity activity;
    public final CompraNaoEncontradaImposto purchase;
    public final AlertDialog dialog;
    public final TextView totalView;
    public final EditText priceField;
    public final EditText amountField;

    public CompraNaoEncontradaConfirmListener(
            EditText amountField,
            EditText priceField,
            TextView totalView,
            AlertDialog dialog,
            DetalhesImpostoMesActivity detalhesImpostoMesActivity,
            CompraNaoEncontradaImposto compraNaoEncontradaImposto) {
        this.activity = detalhesImpostoMesActivity;
        this.purchase = compraNaoEncontradaImposto;
        this.amountField = amountField;
        this.priceField = priceField;
        this.totalView = totalView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DetalhesImpostoMesActivity activity = this.activity;
        CompraNaoEncontradaImposto purchase = this.purchase;
        EditText amountField = this.amountField;
        EditText priceField = this.priceField;
        TextView totalValueText = this.totalView;
        AlertDialog alertDialog = this.dialog;
        Date parsedDate = null;
        // The same formatter parses the cutoff and formats the stored date, so both use
        // day/month/year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            parsedDate = dateFormat.parse(purchase.getDataAdicionarComprasPassadas());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Purchase is recorded on the last weekday before the given date
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsedDate);
        // Worked case: a Monday cutoff becomes Sunday after one day back, then two more days reach
        // Friday. A Sunday cutoff becomes Saturday, then one more day reaches Friday. Any other
        // cutoff lands on the previous day, which is already a weekday.
        calendar.add(Calendar.DATE, -1);
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            calendar.add(Calendar.DATE, -2);
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            calendar.add(Calendar.DATE, -1);
        }
        MovimentacoesCarteira movimentacaoCarteira = new MovimentacoesCarteira();
        movimentacaoCarteira.setCarteira(SessionManager.getCodigoCarteira());
        movimentacaoCarteira.setSomenteHistorico(true);
        movimentacaoCarteira.setData(dateFormat.format(calendar.getTime()));
        movimentacaoCarteira.setNomeAcao(purchase.getNome());
        // Parsing and re-printing normalizes the count, so "007" is stored as "7"; text that is
        // not a whole number makes Integer.parseInt throw NumberFormatException.
        movimentacaoCarteira.setQuantidade(String.valueOf(Integer.parseInt(amountField.getText().toString())));
        movimentacaoCarteira.setTipo("C");
        // Only the "R$ " prefix is removed; the Brazilian digit grouping and decimal comma stay in
        // the stored text.
        movimentacaoCarteira.setValor(priceField.getText().toString().replace("R$ ", ""));
        movimentacaoCarteira.setValortotal(totalValueText.getText().toString().replace("R$ ", ""));
        movimentacaoCarteira.setCodigoAtivo(purchase.getNome());
        // The tax calculator reads the corrected fields, as SaveAporteThread fills them.
        movimentacaoCarteira.setQtdCorrigida(movimentacaoCarteira.getQuantidade());
        movimentacaoCarteira.setValorTotalCorrigido(movimentacaoCarteira.getValortotal());
        movimentacaoCarteira.setValorUnitarioCorrigido(movimentacaoCarteira.getValor());
        // Without a current portfolio nothing is saved, but both dialogs still close and the month
        // is still recalculated. A saved purchase has the wallet's income tax recalculated when
        // the tab shows again.
        if (SessionManager.getCodigoCarteira() != null) {
            movimentacaoCarteira.save();
            IncomeTaxFragment.recalcularImposto = true;
        }
        dialogInterface.dismiss();
        alertDialog.dismiss();
        activity.recalculate(null);
    }
}
