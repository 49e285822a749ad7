/*
 * Stores the results held in IncomeTaxFragment.impostos as database rows. It first deletes the
 * selected wallet's rows in the five tax tables. Then it saves each month, each sale under it,
 * each sale's purchases, its unmatched purchases and its past-loss dates, stamping every row with
 * the session wallet code and the month. loadFromDatabase reads these rows back using the same
 * wallet and month columns.
 */
package incometax;

import app.portfolio.ui.CarteiraFragment;
import app.session.SessionManager;

import com.quatetia.appinvest.Entidades.CompraImposto;
import com.quatetia.appinvest.Entidades.CompraNaoEncontradaImposto;
import com.quatetia.appinvest.Entidades.DataPrejuizoPassadoBanco;
import com.quatetia.appinvest.Entidades.ImpostoRenda;
import com.quatetia.appinvest.Entidades.VendaImposto;
import app.orm.DatabaseHelper;

import java.util.ArrayList;

public final class IncomeTaxSaveThread extends Thread {

    // Replaces the stored tax data of the selected wallet with the current results
    @Override
    public final void run() {
        // The deletes run before any save, so rows from an earlier run for the selected wallet are
        // not mixed with the new ones.
        DatabaseHelper.executeQuery("DELETE FROM Imposto_Renda WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Venda_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Compra_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Compra_Nao_Encontrada_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Data_Prejuizo_Passado_Banco WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        // Reads the static list that loadIncomeTax has just filled. The cast assumes it holds only
        // ImpostoRenda items.
        for (ImpostoRenda imposto : (ArrayList<ImpostoRenda>) IncomeTaxFragment.impostos) {
            imposto.setCarteira(SessionManager.getCodigoCarteira());
            // With a null session wallet code nothing is saved, though the loops still set fields
            // on the objects in memory.
            if (SessionManager.getCodigoCarteira() != null) {
                imposto.save();
            }
            for (VendaImposto vendaImposto : imposto.getLstVendasImposto()) {
                vendaImposto.setCarteira(SessionManager.getCodigoCarteira());
                vendaImposto.setMesReferenciaImposto(imposto.getMes());
                if (SessionManager.getCodigoCarteira() != null) {
                    vendaImposto.save();
                }
                for (CompraImposto comprados : vendaImposto.getLstComprados()) {
                    comprados.setCarteira(SessionManager.getCodigoCarteira());
                    comprados.setMesReferenciaImposto(vendaImposto.getMesReferenciaImposto());
                    // The sale is saved before its purchases, so getId returns the id that
                    // loadFromDatabase later matches through id_Venda.
                    comprados.setIdVenda(vendaImposto.getId());
                    if (SessionManager.getCodigoCarteira() != null) {
                        comprados.save();
                    }
                }
            }
            for (CompraNaoEncontradaImposto compraNaoEncontrada : imposto.getListaComprasNaoEncontradas()) {
                compraNaoEncontrada.setCarteira(SessionManager.getCodigoCarteira());
                compraNaoEncontrada.setMesReferenciaImposto(imposto.getMes());
                if (SessionManager.getCodigoCarteira() != null) {
                    compraNaoEncontrada.save();
                }
            }
            for (String prejuizos : imposto.getLstDatasPrejuizosPassados()) {
                // Past-loss dates are plain strings in memory, so each one gets a new row object
                // holding the date and its month.
                DataPrejuizoPassadoBanco data = new DataPrejuizoPassadoBanco();
                data.setCarteira(SessionManager.getCodigoCarteira());
                data.setData(prejuizos);
                data.setMesReferenciaImposto(imposto.getMes());
                if (SessionManager.getCodigoCarteira() != null) {
                    data.save();
                }
            }
        }
    }

}
