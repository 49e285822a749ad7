/*
 * Persists one movement of type "C" off the main thread from the values shown in a
 * NovoAporteFragment. run saves a MovimentacoesCarteira record, then, unless somenteHistorico is
 * set, adds the quantity to the matching Carteira holding or creates one, copies the entered
 * values into the corrected fields and saves again, and deletes tax rows for
 * CarteiraFragment.carteiraSelecionada. It ends by posting a UiResultTask to the UI thread if the
 * fragment is still attached.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.app.Activity;

import app.tasks.UiResultTask;

import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.DetalhesCotacao;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;

import app.portfolio.ui.CarteiraFragment;
import app.session.SessionManager;
import app.util.NetworkUtils;
import app.orm.DatabaseHelper;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

//Thread para salvar aporte em BD local
public final class SaveAporteThread extends Thread {

    public final boolean somenteHistorico;
    public final NovoAporteFragment fragment;

    public SaveAporteThread(NovoAporteFragment fragment, boolean somenteHistorico) {
        this.fragment = fragment;
        this.somenteHistorico = somenteHistorico;
    }

    @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
    @Override
    public void run() {
        MovimentacoesCarteira movimentacaoSave = new MovimentacoesCarteira();
        movimentacaoSave.setCarteira(SessionManager.getCodigoCarteira());
        movimentacaoSave.setSomenteHistorico(somenteHistorico);
        movimentacaoSave.setData(this.fragment.dataView.getText().toString());
        movimentacaoSave.setNomeAcao(this.fragment.nomeAcao.toUpperCase());
        // Parsing and re-printing the quantity normalizes it, so "007" is stored as "7";
        // non-integer text throws NumberFormatException and ends the thread.
        movimentacaoSave.setQuantidade(String.valueOf(Integer.parseInt(this.fragment.quantidadeField.getText().toString())));
        movimentacaoSave.setTipo("C");
        movimentacaoSave.setValor(this.fragment.valorAtivoField.getText().toString().replace("R$ ", ""));
        movimentacaoSave.setValortotal(this.fragment.valorTotalView.getText().toString().replace("R$ ", ""));
        movimentacaoSave.setCodigoAtivo(this.fragment.nomeAcao.toUpperCase());
        // Without a session wallet code the record is built but never stored; every save in run
        // has this same guard.
        if(SessionManager.getCodigoCarteira() != null) {
            movimentacaoSave.save();
        }

        //Atualizar carteira
        if(!somenteHistorico) {
            List<Carteira> carteiras = DatabaseHelper.findWithQuery(Carteira.class, "Select * from Carteira where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
            int ativoEncontrado = 0;
            int qtd = 0;
            Carteira carteira = null;

            for (Carteira carteiraBD : carteiras) {
                // Holdings match by exact name against the upper-cased nomeAcao; the first match
                // wins.
                if (carteiraBD.getNome().equals(this.fragment.nomeAcao)) {
                    // Stored quantities may carry thousands dots: "1.200" becomes 1200.
                    qtd = Integer.parseInt(carteiraBD.getQtdTotal().replace(".", "").replace(",", "."));
                    carteira = carteiraBD;
                    ativoEncontrado = 1;
                    break;
                }
            }

            // A new holding takes its company from the first Detalhes_Cotacao row for codigoAtivo,
            // falling back to nomeAcao when there is no code or no row.
            if (ativoEncontrado == 0) {
                String empresa = this.fragment.nomeAcao;
                if (this.fragment.codigoAtivo != null && !this.fragment.codigoAtivo.isEmpty()) {
                    List<DetalhesCotacao> cotacoesAtivo = DatabaseHelper.findWithQuery(DetalhesCotacao.class, "Select * from Detalhes_Cotacao where codigo = ?", this.fragment.codigoAtivo);
                    if (!cotacoesAtivo.isEmpty()) {
                        empresa = cotacoesAtivo.get(0).getValor();
                    }
                }
                carteira = new Carteira();
                carteira.setCarteira(SessionManager.getCodigoCarteira());
                carteira.setEmpresa(empresa);
                carteira.setNome(this.fragment.nomeAcao);
                carteira.setQtdTotal(String.valueOf(Integer.parseInt(this.fragment.quantidadeField.getText().toString())));
            } else {
                // Adds the new quantity to the stored one: 1200 held plus 50 entered saves "1250".
                qtd += Integer.parseInt(String.valueOf(Integer.parseInt(this.fragment.quantidadeField.getText().toString())).replace(".", "").replace(",", "."));
                carteira.setQtdTotal(String.valueOf(qtd));
            }
            // The asset code is recomputed from the name for both new and existing holdings.
            carteira.setCodigoAtivo(NetworkUtils.getCodigoAtivo(carteira.getNome()));
            if(SessionManager.getCodigoCarteira() != null) {
                carteira.save();
            }
        }

        NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");

        //Atualizar ajustes
        movimentacaoSave.setQtdCorrigida(movimentacaoSave.getQuantidade());
        movimentacaoSave.setValorTotalCorrigido(movimentacaoSave.getValortotal());
        movimentacaoSave.setValorUnitarioCorrigido(movimentacaoSave.getValor());
        if(SessionManager.getCodigoCarteira() != null) {
            movimentacaoSave.save();
        }

        // Five tax tables lose their rows for the selected wallet after every save, history-only
        // ones included.
        DatabaseHelper.executeQuery("DELETE FROM Imposto_Renda WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Venda_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Compra_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Compra_Nao_Encontrada_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Data_Prejuizo_Passado_Banco WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());

        Activity activity = this.fragment.getActivity();
        // If the fragment has been detached there is no activity, so no UI result is posted.
        if(activity == null)
            return;
        activity.runOnUiThread(new UiResultTask(this, 13));
    }
}
