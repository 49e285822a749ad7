/*
 * Dispatches clicks on portfolio controls of a CarteiraFragment by the action code fixed at
 * construction. The actions reload the portfolio, move the parent pager, start CEI login or the
 * new-portfolio dialog, filter by asset type, explain how profitability is computed, or share a
 * layout as an image. Several cases read the static CarteiraFragment.carteiraSelecionada, so it
 * must hold a portfolio for their queries to work.
 */
package app.portfolio.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;


import app.orm.DatabaseHelper;
import app.listener.DialogDismissListener;
import app.money.MoneyFormatter;

import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;
import com.quatetia.appinvest.LoginCEIActivity;

import java.util.Collections;
import java.util.List;

public final class PortfolioClickListener implements View.OnClickListener {

    public final CarteiraFragment owner;
    public final int action;

    public PortfolioClickListener(CarteiraFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final CarteiraFragment o = owner;
        switch (action) {
            case 0: {
                // While the chart is loading, the click only shows a wait toast. A reload also
                // requires the position text to differ from "Carregando...", so a click during
                // either load does nothing more.
                if (o.carregandoGrafico) Toast.makeText(o.contexto, "Por favor, aguarde...", Toast.LENGTH_LONG).show();
                if (!o.txtPosicaoAtual.getText().equals("Carregando...") && !o.carregandoGrafico) {
                    CarteiraFragment.tipoAtivoFiltro = "Tudo";
                    // The filter is reset to all asset types before carregarCarteira reloads.
                    o.selecionarFiltro("TUDO");
                    o.carregarCarteira();
                }
                break;
            }
            case 1: {
                // The cast requires the parent to be a CarteiraTabsFragment; this case selects
                // page 7.
                var pf = (CarteiraTabsFragment) o.getParentFragment();
                pf.viewPager.setCurrentItem(7);
                break;
            }
            case 2: {
                var cart = CarteiraFragment.carteiraSelecionada;
                // A missing portfolio or one with code "0" opens the new-portfolio dialog with
                // "automatico". Otherwise LoginCEIActivity starts with request code 1, whose
                // result comes back through the fragment's onActivityResult.
                if (cart == null || cart.getCodigo().equals("0")) o.abrirDialogNovaCarteira("automatico");
                else o.startActivityForResult(new Intent(o.contexto, LoginCEIActivity.class), 1);
                break;
            }
            case 3: {
                CarteiraFragment.tipoAtivoFiltro = "BDR";
                o.filtrarPorTipo("BDR");
                break;
            }
            case 4: {
                CarteiraFragment.tipoAtivoFiltro = "ETF";
                o.filtrarPorTipo("ETF");
                break;
            }
            case 5: {
                // Only movements of type "C" for the selected portfolio are loaded. After sorting,
                // the first and last entries supply the dates quoted as the first and last
                // purchase.
                List<MovimentacoesCarteira> movs = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where tipo = ? and carteira = ?", "C", CarteiraFragment.carteiraSelecionada.getCodigo());
                Collections.sort(movs);
                var segundaMensagem = "";
                // With no such movements, the message leaves out the period paragraph and is
                // otherwise the same text.
                if (!movs.isEmpty()) {
                    segundaMensagem = "A rentabilidade é calculada com base no preço médio do seu histórico de compra.\n\n" +
                            "Ela inclui somente os ativos presentes atualmente em sua carteia.\n\n" +
                            "Caso tenha zerado a posição de algum ativo, a rentabilidade também irá reiniciar para aquele ativo, alterando assim a rentabilidade da carteira.\n\n" +
                            "A rentabilidade da sua carteira abrange o seguinte período:\n\n" +
                            movs.get(0).getData() + " (primeira compra) até " + movs.get(movs.size()-1).getData() + " (última compra).\n\n" +
                            "Caso esteja utilizando a importação automática, o histórico inicial para cálculo de rentabilidade guardado pelo CEI é de 1,5 anos (limitação do CEI e não do InvestApp). No entanto, após a importação inicial, o InvestApp irá guardar todo seu histórico para sempre (a menos que você desinstale o app).\n\n" +
                            "Você também pode adicionar históricos de compra e venda de maneira manual com o período que desejar.";
                } else {
                    segundaMensagem = "A rentabilidade é calculada com base no preço médio do seu histórico de compra.\n\n" +
                            "Ela inclui somente os ativos presentes atualmente em sua carteia.\n\n" +
                            "Caso tenha zerado a posição de algum ativo, a rentabilidade também irá reiniciar para aquele ativo, alterando assim a rentabilidade da carteira.\n\n" +
                            "Caso esteja utilizando a importação automática, o histórico inicial para cálculo de rentabilidade guardado pelo CEI é de 1,5 anos (limitação do CEI e não do InvestApp). No entanto, após a importação inicial, o InvestApp irá guardar todo seu histórico para sempre (a menos que você desinstale o app).\n\n" +
                            "Você também pode adicionar históricos de compra e venda de maneira manual com o período que desejar.";
                }

                var b = new AlertDialog.Builder(o.contexto);
                var alertDialog = b.setTitle("Explicação - Rentabilidade").setMessage(segundaMensagem).create();
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Entendi", new DialogDismissListener(17));
                alertDialog.show();
                break;
            }
            case 6: {
                // Case 6 shares layoutDivisaoPorTipo. Every code without its own case shares
                // layoutRendimentoReais.
                MoneyFormatter.shareLayoutAsImage(o.contexto, o.layoutDivisaoPorTipo);
                break;
            }
            default: {
                MoneyFormatter.shareLayoutAsImage(o.contexto, o.layoutRendimentoReais);
                break;
            }
        }
    }
}
