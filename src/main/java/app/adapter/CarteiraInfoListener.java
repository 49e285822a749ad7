/*
 * Handles clicks on the info controls of one portfolio holding, with behaviour chosen by the mode
 * passed in. Mode 0 opens AporteActivity in "Historico" mode with request code 1, flagged as
 * coming from the list. Any other mode loads the stored buy movements of that asset in the
 * currently selected portfolio, sorts them, and shows a dialog explaining how the return is
 * computed. When buys exist, the dialog names the period from the first to the last buy.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;


import app.orm.DatabaseHelper;
import app.listener.DialogDismissListener;
import app.portfolio.ui.CarteiraFragment;
import app.util.NetworkUtils;
import app.util.TextBuilder;

import com.quatetia.appinvest.AporteActivity;
import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;

import java.util.Collections;
import java.util.List;

public final class CarteiraInfoListener implements View.OnClickListener {
    public final int mode;
    public final PortfolioAdapter owner;
    public final Carteira carteira;

    public CarteiraInfoListener(PortfolioAdapter owner, Carteira carteira, int mode){
        this.mode = (mode);
        this.owner = (owner);
        this.carteira = (carteira);
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                PortfolioAdapter d = owner;
                Carteira e = carteira;

            d.activity.startActivityForResult(new Intent(d.context, AporteActivity.class)
                                                            .putExtra("Operacao", "Historico")
                                                            .putExtra("codigoAtivo", NetworkUtils.getCodigoAtivo(e.getNome()))
                                                            .putExtra("nomeAcao", e.getNome())
                                                            .putExtra("veioDaLista", true), 1);
                break;
            }
            default: {
                PortfolioAdapter d = owner;
                Carteira e = carteira;

        // Only rows of type "C" for this asset name and for the portfolio held in
        // CarteiraFragment.carteiraSelecionada are fetched. That static field must be set before
        // this click, since a null selection throws on getCodigo.
        List<MovimentacoesCarteira> movimentacoes = DatabaseHelper.findWithQuery(MovimentacoesCarteira.class, "Select * from Movimentacoes_Carteira where nome_Acao = ? and tipo = ? and carteira = ?", e.getNome(), "C", CarteiraFragment.carteiraSelecionada.getCodigo());

        String date = null;
        String txtInfo;

        // The dialog labels element 0 as the first buy and the last element as the last buy, so
        // MovimentacoesCarteira's natural ordering is what decides those two dates.
        Collections.sort(movimentacoes);

        // With a single stored buy, both dates come from the same element, so the period shows one
        // date twice. With none, the fallback text below says the asset has no buy history.
        if(!movimentacoes.isEmpty()) {

            date = movimentacoes.get(0).getData();
            String date1 = movimentacoes.get(movimentacoes.size() - 1 ).getData();

            txtInfo = TextBuilder.of("A rentabilidade é calculada com base no preço médio do seu histórico de compra." + "\n" + "\n" + "A rentabilidade desse ativo abrange o seguinte período:" + "\n" + "\n").append(date).append(" (primeira compra) até ").append(date1)
                    .append(" (última compra)" + "." + "\n" + "\n" + "Se você tenha zerado a posição, a rentabilidade também irá reiniciar." + "\n" + "\n" + "Caso esteja utilizando a importação automática, o histórico inicial para cálculo de rentabilidade guardado pelo CEI é de 1,5 anos (limitação do CEI e não do InvestApp). No entanto, após a importação inicial, o InvestApp irá guardar todo seu histórico para sempre (a menos que você desinstale o app)." + "\n" + "\n" + "Você também pode adicionar históricos de compra e venda de maneira manual com o período que desejar.").toString();

        }else
            txtInfo = "A rentabilidade é calculada com base no preço médio do seu histórico de compra."+ "\n" + "\n" + "Esse ativo não possui histórico de compras."+ "\n" + "\n" + "Caso esteja utilizando a importação automática, o período máximo do histórico de compras capturado é de 1,5 anos (limitação do CEI e não do InvestApp)."+ "\n" + "\n" + "Você pode adicionar o histórico de compras manualmente se desejar, dessa forma o preço médio e rentabilidade será calculado.";

        AlertDialog.Builder builder = new AlertDialog.Builder(d.context);


        String title = "Explicação - Rentabilidade";
        AlertDialog dialog = builder.setTitle(title).setMessage(txtInfo).create();

        // The only button added is the positive one, wired to a DialogDismissListener built with
        // mode 7; title and message were already set on the builder before create.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Entendi", new DialogDismissListener(7));

        dialog.show();
        }
        }
    }

}
