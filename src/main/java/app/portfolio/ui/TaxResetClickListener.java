/*
 * Clears all stored income-tax calculation data once the user confirms, then tells them to refresh
 * the portfolio so income tax and per-sale profit are recomputed. Five entity tables are emptied:
 * ImpostoRenda, VendaImposto, CompraImposto, CompraNaoEncontradaImposto and
 * DataPrejuizoPassadoBanco.
 */
package app.portfolio.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;


import com.quatetia.appinvest.Entidades.CompraImposto;
import com.quatetia.appinvest.Entidades.CompraNaoEncontradaImposto;
import com.quatetia.appinvest.Entidades.DataPrejuizoPassadoBanco;
import com.quatetia.appinvest.Entidades.ImpostoRenda;
import com.quatetia.appinvest.Entidades.VendaImposto;

import app.orm.DatabaseHelper;
import app.listener.DialogConfirmListener;

public final class TaxResetClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final CarteiraTabsFragment fragment;

    public TaxResetClickListener(CarteiraTabsFragment carteiraTabsFragment, androidx.appcompat.app.AlertDialog alertDialog) {
        this.fragment = carteiraTabsFragment;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The confirmation dialog closes first, so it is gone before the deletes and the success
        // dialog.
        this.dialog.dismiss();
        // No step here reads these tables, so order does not matter; all five are emptied before
        // the success dialog appears.
        DatabaseHelper.deleteAll(ImpostoRenda.class);
        DatabaseHelper.deleteAll(VendaImposto.class);
        DatabaseHelper.deleteAll(CompraImposto.class);
        DatabaseHelper.deleteAll(CompraNaoEncontradaImposto.class);
        DatabaseHelper.deleteAll(DataPrejuizoPassadoBanco.class);
        AlertDialog successDialog = new AlertDialog.Builder(this.fragment.getActivity()).setTitle("Sucesso").setMessage("Atualize sua carteira para concluir o recálculo do imposto de renda e lucro por venda.").create();
        // This dialog does no recalculation itself; its message leaves that to the user's next
        // portfolio refresh.
        successDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Entendi", new DialogConfirmListener(15));
        successDialog.show();
    }
}
