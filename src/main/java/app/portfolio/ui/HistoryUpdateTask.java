/*
 * Runs one profitability-history refresh for a CarteiraFragment. When registrarData is set, it
 * stores today's date, formatted dd/MM/yyyy in the default locale, under the preference key
 * atualizacaoHistoricoRendimentoAtivo. It then starts a PortfolioProfitabilityThread with the
 * owner and both lists.
 */
package app.portfolio.ui;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.util.NetworkUtils;

public final class HistoryUpdateTask implements Runnable {

    public final CarteiraFragment owner;
    public final boolean registrarData;
    public final List precoMedioList;
    public final List rentabilidadeList;

    public HistoryUpdateTask(CarteiraFragment owner, boolean registrarData,
                      ArrayList precoMedioList, ArrayList rentabilidadeList) {
        this.owner = owner;
        this.registrarData = registrarData;
        this.precoMedioList = precoMedioList;
        this.rentabilidadeList = rentabilidadeList;
    }

    @Override
    public final void run() {
        var o = owner;
        var registrar = registrarData;
        var precos = precoMedioList;
        var rend = rentabilidadeList;
        System.out.println("entrei atualizacao historico rentabildiade");
        if (registrar) {
            SimpleDateFormat formatador = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            var data = formatador.format(Calendar.getInstance().getTime());
            NetworkUtils.savePreference(o.contexto, "atualizacaoHistoricoRendimentoAtivo", data);
        }
        // The work continues on a new thread, so run returns as soon as it starts. The lists are
        // handed to that thread as the same references held here.
        Thread thread = new PortfolioProfitabilityThread(o, precos, rend);
        thread.start();
    }
}
