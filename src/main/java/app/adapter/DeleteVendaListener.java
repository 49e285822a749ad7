/*
 * Confirms deletion of one uncovered sale. It first deletes that sale's Compra_Descoberta rows and
 * then the Venda_Descoberta row, both for the selected wallet. It then drops the item from the
 * adapter list and clears every stored tax table for the wallet before dismissing the dialog.
 */
package app.adapter;

import android.content.DialogInterface;

import app.orm.DatabaseHelper;
import app.portfolio.ui.CarteiraFragment;

import com.quatetia.appinvest.Entidades.VendaDescoberta;

public final class DeleteVendaListener implements DialogInterface.OnClickListener {
    public final int position;
    public final VendaDescoberta venda;
    /**
     * The VendaDescobertaAdapter whose items list holds the sale at position.
     */
    public final VendaDescobertaAdapter clickListener;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        VendaDescobertaAdapter listener = this.clickListener;
        VendaDescoberta vendaDescoberta = this.venda;
        int i2 = position;
        // Linked purchase rows are matched by the sale's code and removed before the sale row
        // itself.
        DatabaseHelper.executeQuery("DELETE FROM Compra_Descoberta WHERE carteira = ? and codigo_Venda = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), vendaDescoberta.getCodigoVendaDescoberta());
        DatabaseHelper.executeQuery("DELETE FROM Venda_Descoberta WHERE carteira = ? and codigo_Venda_Descoberta = ?", CarteiraFragment.carteiraSelecionada.getCodigo(), vendaDescoberta.getCodigoVendaDescoberta());
        // Removes by index, so position must still match the item's place in the adapter list when
        // the dialog is confirmed.
        listener.items.remove(i2);
        listener.notifyDataSetChanged();
        // The tax tables are cleared for the whole wallet, not only for rows tied to this sale.
        DatabaseHelper.executeQuery("DELETE FROM Imposto_Renda WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Venda_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Compra_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Compra_Nao_Encontrada_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Data_Prejuizo_Passado_Banco WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        dialogInterface.dismiss();
    }

    public DeleteVendaListener(VendaDescobertaAdapter deleteVendaClickListener, VendaDescoberta vendaDescoberta, int position) {
        this.clickListener = deleteVendaClickListener;
        this.venda = vendaDescoberta;
        this.position = position;
    }
}
