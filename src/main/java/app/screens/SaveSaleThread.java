/*
 * Records a sale off the UI thread. It builds a "V" movement from the sale fragment's field texts
 * and saves it. Unless only history is wanted, it then lowers or removes the matching holding.
 * Next it saves the movement again with its corrected fields, clears the selected portfolio's
 * income-tax tables and posts a follow-up task to the UI thread. Movement saves are skipped when
 * the session has no portfolio code, while holdings and tax tables are keyed by
 * CarteiraFragment.carteiraSelecionada.
 */
package app.screens;

import android.app.Activity;

import app.tasks.UiFollowUpTask;

import app.orm.DatabaseHelper;
import app.portfolio.ui.CarteiraFragment;
import app.session.SessionManager;

import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class SaveSaleThread extends Thread {

    public final VendaAtivoFragment parent;
    public final boolean somenteHistorico;

    public SaveSaleThread(VendaAtivoFragment vendaAtivoFragment, boolean somenteHistorico) {
        this.parent = vendaAtivoFragment;
        this.somenteHistorico = somenteHistorico;
    }

    @Override
    public void run()
    {
        //Salva movimentação. E a remove da carteira
        MovimentacoesCarteira m = new MovimentacoesCarteira();
        m.setCarteira(SessionManager.getCodigoCarteira());
        m.setSomenteHistorico(somenteHistorico);
        m.setData(this.parent.dateText.getText().toString());
        m.setNomeAcao(this.parent.assetName.toUpperCase());
        // Parsing and re-printing normalizes the count, e.g. "007" becomes "7"; non-integer text
        // throws here.
        m.setQuantidade(String.valueOf(Integer.parseInt(this.parent.quantityEdit.getText().toString())));
        m.setTipo("V");
        // Only the "R$ " prefix is removed, so the pt-BR grouping stays, e.g. "1.234,50".
        m.setValor(this.parent.valueEdit.getText().toString().replace("R$ ", ""));
        m.setValortotal(this.parent.saleTotalText.getText().toString().replace("R$ ", ""));

        if (SessionManager.getCodigoCarteira() != null) {
            m.save();
        }

        if (!somenteHistorico) {
            List<Carteira> carteira = DatabaseHelper.findWithQuery(Carteira.class,
                    "Select * from Carteira where carteira = ?",
                    CarteiraFragment.carteiraSelecionada.getCodigo());

            for (Carteira p : carteira) {
                if (p.getNome().equals(parent.assetName)) {
                    // Stored totals use pt-BR grouping, so "1.000" becomes 1000. A decimal comma,
                    // as in "10,5", becomes "10.5" and makes parseInt throw.
                    int qtde = Integer.parseInt(p.getQtdTotal().replace(".", "").replace(",", "."));
                    int quantidadeVendida = Integer.parseInt(parent.quantityEdit.getText().toString());

                    int quantidade = (qtde - Integer.parseInt(String.valueOf(quantidadeVendida).replace(".", "").replace(",", "."))) ;

                    // For example, holding 1000 and selling 300 stores "700"; selling 1000 or more
                    // deletes the row.
                    if (quantidade <= 0) {
                        p.delete();
                    } else {
                        p.setQtdTotal(String.valueOf(quantidade));
                        if (SessionManager.getCodigoCarteira() != null) {
                            p.save();
                        }
                    }

                    // Only the first row with the same name is changed.
                    break;
                }
            }
        }

        NumberFormat nf = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        // Copies the entered figures into the corrected fields; the second save below persists
        // them on the same movement.
        m.setQtdCorrigida(m.getQuantidade());
        m.setValorTotalCorrigido(m.getValortotal());
        m.setValorUnitarioCorrigido(m.getValor());
        if (SessionManager.getCodigoCarteira() != null) {
            m.save();
        }

        //Remove os dados de imposto de renda da carteira selecionada
        DatabaseHelper.executeQuery("DELETE FROM Imposto_Renda WHERE carteira = ?",
                CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Venda_Imposto WHERE carteira = ?",
                CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Compra_Imposto WHERE carteira = ?",
                CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Compra_Nao_Encontrada_Imposto WHERE carteira = ?",
                CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Data_Prejuizo_Passado_Banco WHERE carteira = ?",
                CarteiraFragment.carteiraSelecionada.getCodigo());

        // If the fragment is detached, the database work above is already done and only the UI
        // follow-up is skipped.
        Activity activity = this.parent.getActivity();
        if (activity == null) return;

        activity.runOnUiThread(new UiFollowUpTask(this, 11));
    }
}
