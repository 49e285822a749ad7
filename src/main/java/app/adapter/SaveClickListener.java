/*
 * Handles a save tap by switching on a kind code. One branch writes the chosen asset type for a
 * sale's asset name into TipoAtivo, then either finishes the hosting activity with reload flags
 * set or asks the sales fragment to reload. The other branch validates a new quantity, writes it
 * to the portfolio entry and shows a result dialog. Both branches save only while a session
 * exists, but still close the dialog and refresh the UI.
 */
package app.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.quatetia.appinvest.DetalhesImpostoMesActivity;
import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.TipoAtivo;
import com.quatetia.appinvest.Entidades.VendaImposto;

import app.portfolio.ui.WalletFragment;
import app.orm.DatabaseHelper;
import incometax.IncomeTaxFragment;
import incometax.IncomeTaxSalesFragment;
import app.session.SessionManager;

import java.util.List;

/**
 * Save button handler of two dialogs.
 * kind=0: stores the asset type chosen for a sale (SaleTaxAdapter);
 * otherwise updates the quantity of a portfolio entry (WalletFragment).
 */
public final class SaveClickListener implements View.OnClickListener {

    private final int kind;
    private final Object owner;
    private final Object input;
    private final Object extra;
    private final AlertDialog dialog;

    // kind=0: owner adapter, input sale, extra type spinner;
    // otherwise owner fragment, input quantity field, extra portfolio entry
    public SaveClickListener(Object owner, Object input, Object extra, AlertDialog dialog, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
        this.extra = extra;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                // owner=adapter, input=venda, extra=spinner, dialog=dialog
                SaleTaxAdapter self = (SaleTaxAdapter) owner;
                VendaImposto venda = (VendaImposto) input;
                AdapterView spinner = (Spinner) extra;
                // The lookup key is the asset name in upper case, so "petr" and "PETR" share one
                // record. If a record matches, the first row found is overwritten and no second
                // record is added.
                List<TipoAtivo> tipoAtivos = DatabaseHelper.findWithQuery(
                        TipoAtivo.class,
                        "Select * from Tipo_Ativo where nome_Ativo_Sem_Codigo = ?",
                        venda.getTxtNomeAtivo().toUpperCase());
                if (tipoAtivos.isEmpty()) {
                    TipoAtivo tipoAtivo = new TipoAtivo();

                    tipoAtivo.setNomeAtivoSemCodigo(venda.getTxtNomeAtivo().toUpperCase());

                    tipoAtivo.setTipo((String) spinner.getSelectedItem());
                    // Marks the type as set by the user. The record is saved only while a session
                    // exists.
                    tipoAtivo.setUsuario(true);
                    if (SessionManager.getSession() != null) {
                        tipoAtivo.save();
                    }
                } else {
                    TipoAtivo tipoAtivo = tipoAtivos.get(0);

                    tipoAtivo.setNomeAtivoSemCodigo(venda.getTxtNomeAtivo().toUpperCase());
                    tipoAtivo.setTipo((String) spinner.getSelectedItem());
                    tipoAtivo.setUsuario(true);
                    if (SessionManager.getSession() != null) {
                        tipoAtivo.save();
                    }
                }
                dialog.dismiss();

                // Without a callback, static flags on DetalhesImpostoMesActivity and
                // IncomeTaxFragment are set and the adapter's activity finishes. With a callback,
                // it must be an IncomeTaxSalesFragment, which clears and reloads in place.
                if (self.callback == null) {
                    DetalhesImpostoMesActivity.reloadRequired = true;
                    self.activity.finish();
                    IncomeTaxFragment.recalcularImposto = true;
                } else {
                    ((IncomeTaxSalesFragment) self.callback).clearAndReload();
                }

                break;
            }
            default: {
                WalletFragment self = (WalletFragment) owner;
                EditText inputNovaQuantidadeAtivos = (EditText) input;
                Carteira carteira = (Carteira) extra;
                // Empty text and any written form of zero are rejected and the dialog stays open.
                if (inputNovaQuantidadeAtivos.getText().toString().isEmpty()) {
                    Toast.makeText(self.getActivity(), "Campo nova quantidade não pode ser vazio", Toast.LENGTH_LONG).show();
                } else if (inputNovaQuantidadeAtivos.getText().toString().matches("[+-]?0+")) {
                    Toast.makeText(self.getActivity(), "Campo nova quantidade não pode ser 0", Toast.LENGTH_LONG).show();
                } else {
                    // The parse normalises leading zeros, e.g. "007" becomes "7". Non-numeric text
                    // or a value outside the int range is rejected and the dialog stays open.
                    String novaQuantidadeAtivo;
                    try {
                        novaQuantidadeAtivo = String.valueOf(Integer.parseInt(inputNovaQuantidadeAtivos.getText().toString()));
                    } catch (NumberFormatException e) {
                        Toast.makeText(self.getActivity(), "Campo nova quantidade inválido", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The normalised text is stored; e.g. "+12" becomes "12". Negative numbers
                    // such as "-5" pass these checks and are stored.
                    carteira.setQtdTotal(novaQuantidadeAtivo);
                    if (SessionManager.getSession() != null) {
                        carteira.save();
                    }
                    self.adapter.notifyDataSetChanged();
                    dialog.dismiss();
                    // The dialog closes before the result dialog opens with the entry's name and
                    // the text "alterado".
                    self.showResultDialog(carteira.getNome(), "alterado");
                }
                break;
            }
        }
    }
}
