/*
 * Runs the first two steps of loading the detail screen, chosen by mode. Mode 0 stores the current
 * quote and requests a quote series with a new mode 1 callback. Any other mode stores the daily
 * series, derives the reference price and exchange, and requests the next series with a
 * TaskCallback. Each step writes into fields of the shared DetalhesActivity, so their order
 * decides what is set when the next step runs.
 */
package app.quote.charts;

import android.view.View;

import app.clicklisteners.ApiClient;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.Bolsa;
import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;

import java.util.List;

public final class DetailLoadCallback implements ApiClient.ApiCallback {
    public final int mode;
    public final DetalhesActivity activity;
    public final String symbol;

    public DetailLoadCallback(DetalhesActivity detalhesActivity, String symbol, int mode) {
        this.mode = mode;
        this.activity = detalhesActivity;
        this.symbol = symbol;
    }

    @Override
    public final Boolean onSuccess(Object obj) {
        switch (this.mode) {
            case 0: {
                DetalhesActivity detalhesActivity = this.activity;
                String str = this.symbol;
                detalhesActivity.cotacao = (Cotacao) obj;
                // Chains the next step and passes the same symbol on, so mode 1 works on the same
                // item.
                detalhesActivity.buscarCotacoes(detalhesActivity, str, "1d", "10y", "30m", "1mo").setCallback(new DetailLoadCallback(detalhesActivity, str, 1));
                return Boolean.TRUE;
            }
            default: {
                DetalhesActivity detalhesActivity = this.activity;
                String str = this.symbol;
                List list = (List) obj;
                detalhesActivity.cotacoesDiarias = (List) list.get(0);
                // Fewer than two points show the empty layout. At least two are needed to read the
                // second-to-last close, e.g. size 3 reads index 1.
                if (detalhesActivity.cotacoesDiarias.size() < 2) {
                    detalhesActivity.layoutCarregando.setVisibility(View.GONE);
                    detalhesActivity.layoutConteudo.setVisibility(View.GONE);
                    detalhesActivity.layoutTentarNovamente.setVisibility(View.VISIBLE);
                } else {
                    List<Cotacao> history = detalhesActivity.cotacoesDiarias;
                    detalhesActivity.precoAtual = history.get(history.size() - 2).getFechamento();
                    // The second element of the same result list holds the exchange.
                    detalhesActivity.bolsa = (Bolsa) list.get(1);
                    // This request uses itemMostrar's code, while the passed-on symbol goes only
                    // into the TaskCallback.
                    detalhesActivity.buscarCotacoes(detalhesActivity, detalhesActivity.itemMostrar.getCodigo(), "1m", "1d", null, null).setCallback(new TaskCallback(0, detalhesActivity, str));
                }
                return Boolean.TRUE;
            }
        }
    }
}
