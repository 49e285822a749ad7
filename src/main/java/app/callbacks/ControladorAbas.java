package app.callbacks;

import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.DetalhesCotacao;

import java.util.List;

/**
 * Receives the results of CarregadorCarteira's quote loads: the quote, then the history, then the
 * details of an asset. A null list means the load failed.
 */
public interface ControladorAbas {
    void onQuoteLoaded(List<Cotacoes> quotes);

    void onHistoryLoaded(List<Cotacoes> history);

    void onDetailsLoaded(List<DetalhesCotacao> details);
}
