/*
 * Downloads price history for every asset in fragment.names on the calling thread. It first posts
 * a login form built from config entries and keeps the PHPSESSID cookie. Then, for each asset, it
 * works out the date range still missing from the database and enqueues one request whose
 * HistoricoRentabilidadeCallback appends rows to the shared tarefa list. Assets needing no
 * download are counted here and callbacks count the rest. Whichever step makes the shared counter
 * equal names.size() saves tarefa in one transaction and refreshes the CarteiraFragment.
 */
package app.screens;

import org.jsoup.Jsoup;
import org.jsoup.Connection;
import com.quatetia.appinvest.Entidades.RentabilidadeCarteira;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.portfolio.ui.CarteiraFragment;
import app.util.NetworkUtils;
import app.util.PortfolioTaxCalculator;
import app.orm.DatabaseHelper;

// Runnable separado
public
class TarefaRentabilidade
        implements
        Runnable {


    /**
     * One slot reused for each asset's request, so after the loop it holds only the last one
     * built.
     */
    public final
    Request[] requests;
    public final
    CarregadorCarteira fragment;
    public final
    PortfolioTaxCalculator symbolResolver;

    public final
    OkHttpClient httpClient;

    /**
     * Shared with every callback of the run; all rows are saved from it together when the batch
     * completes.
     */
    public final
    List tarefa;

    public
    TarefaRentabilidade(
            CarregadorCarteira fragment,
            PortfolioTaxCalculator symbolResolver,

            Request[] requests, OkHttpClient httpClient,
            ArrayList tarefa
    ) {
        this.fragment = fragment;
        this.symbolResolver = symbolResolver;

        this.requests = requests;
        this.httpClient = httpClient;
        this.tarefa = tarefa;
    }

    /**
     * Logs in once, then walks fragment.names and downloads each asset's missing price history.
     * Any exception ends the run for every remaining name.
     * Those names count as failed, so the batch still completes.
     */
    @Override
    public void run() {
        // A one-element array, so the callbacks for every asset share and update the same count.
        int[] counter = new int[]{0};
        // The names already enqueued or counted.
        int vistos = 0;
        try {
            // The login URL, both form field names and their values all come from the "var" config
            // list by index.
            Connection req = Jsoup.connect(
                    (String) fragment.configStore.getList("var").get(39));
            Connection request = req;
            request.method(Connection.Method.POST);
            // 80000 ms, that is 80 seconds, for the login call.
            request.timeout(80000);
            request.followRedirects(true);

            String useragent = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44";

            request.userAgent(useragent);

            // Error statuses and any content type are accepted without throwing, so the loop runs
            // whether or not a session cookie came back.
            request.ignoreHttpErrors(true);
            request.ignoreContentType(true);

            request.data((String) this.fragment.configStore.
                            getList("var").get(41),

                    (String) this.fragment.configStore.getList("var").get(43));
            request.data((String) this.fragment.configStore.
                            getList("var").get(42),

                    (String) this.fragment.configStore.getList("var").get(44));

            Connection.Response response = request.execute();

            // whether the login returned a session cookie
            System.out.println(
                    "debug Result login " +

                            (response.cookies().get("PHPSESSID") != null));
            // yyyyMMdd strings fill the inicio and fim query parameters.
            DateFormat formatter = new SimpleDateFormat("yyyyMMdd");

            // One array shared by every callback of the run; each iteration overwrites its single
            // slot.
            String[] type = new String[1];


            for (String name :
                    this.fragment.names) {

                System.out.println("ativo baixar historico rentabilidade: " + name);

                // Names have the form "ticker:type", so "ABCD:T" gives ticker ABCD and type T;
                // with no colon, index 1 throws and symbolResolver supplies the type.
                String ticker = name.split(":")[0];
                try {
                    type[0] = name.split(":")[1];
                }
                catch (Exception e) {
                    System.out.println("tipo " +
                            "Ativo exception: " + e.getMessage());

                    type[0] =
                            this.symbolResolver.
                                    getAssetType(ticker);

                }

                // get start and end date for price retrieval
                Calendar cal_today = Calendar.getInstance();
                // Midnight today, so the subtraction below counts whole days.
                cal_today.set(Calendar.HOUR_OF_DAY, 0);
                cal_today.set(Calendar.MINUTE, 0);
                cal_today.set(Calendar.SECOND, 0);
                cal_today.set(Calendar.MILLISECOND, 0);
                long data_atual = cal_today.getTimeInMillis();

                String to = formatter.format(
                        cal_today.getTime());


                // Stored rows for this ticker in the selected portfolio; after sorting, the last
                // element is taken as the most recent.
                List<RentabilidadeCarteira> historico =
                        DatabaseHelper.
                                findWithQuery(
                                        RentabilidadeCarteira.class,
                                        "Select * from Rentabilidade_Carteira "
                                                + "where nome_Ativo"
                                                + " = ? "
                                                + "and carteira = ?"
                                        ,
                                        ticker
                                        ,
                                        CarteiraFragment.carteiraSelecionada.
                                                getCodigo()); // & DB-Read

                Collections.sort(historico);

                String from;
                int diferenca;
                if (historico == null || historico.isEmpty()) {
                    // usuario pediu atualizar preços pela primeira vez
                    // será preciso baixar preços de todo o historico

                    cal_today.add(Calendar.DATE, -365); // isso baixa historico dos ultimos 365 dias

                    cal_today.getTimeInMillis();
                    cal_today.getTimeInMillis();

                    // Only the sign of diferenca is tested below, so this forces a download whose
                    // range starts 365 days before today.
                    diferenca = 255;

                }
                else {
                    //data mais recente do historico que já
                    // temos no BD.
                    // servirá para
                    // pegar apenas os preços mais recentes

                    cal_today.setTimeInMillis(Long.parseLong(
                            (historico.get(historico
                                    .size() - 1)).getDataMiles()));

                    // Back to midnight, so a stored time of day cannot shift the day count.
                    cal_today.set(Calendar.HOUR_OF_DAY, 0);
                    cal_today.set(Calendar.MINUTE, 0);
                    cal_today.set(Calendar.SECOND, 0);
                    cal_today.set(Calendar.MILLISECOND, 0);
                    cal_today.getTimeInMillis();

                    cal_today.getTime();

                    long data_mais_recente = cal_today.getTimeInMillis();

                    // Example: latest stored day three days ago gives 259200000 / 86400000 = 3, so
                    // difDias is 2 and a download follows; latest stored yesterday gives 0 and no
                    // download.
                    int difDias = (int) ((data_atual - data_mais_recente) / (1000 * 60 * 60 * 24)) - 1;
                    String qtdDias =
                            String.valueOf(
                                    difDias);

                    diferenca = difDias;

                }
                // Either 365 days back or the latest stored day itself, so that day's price is
                // requested again.
                from = formatter.format(cal_today.getTime());

                // get price history
                if (diferenca > 0) {

                    // The callback receives the run's own counter, shared with every other asset.
                    int[] tipoResposta = counter;

                    // Preço via JSON
                    this.requests[0] = new Request.Builder()
                            .header("User-Agent",
                                    "Mozilla/5.0 (Windows NT" +
                                            " 10.0; " +
                                            "Win64; " +
                                            "x64) " +
                                            "AppleWebKit/537.36" +
                                            " (KHTML, like " +
                                            "Gecko) " +
                                            "Chrome" +
                                            "/83.0.4103.116 " +
                                            "Safari/537.36")

                            .header("Cookie",
                                    "PHPSESSID=" +
                                            response.cookies().get("PHPSESSID"))
                            .url((String) this.fragment.
                                    configStore.getList("var").
                                    get(40)

                                    + "?"
                                    + "ativo=" +
                                    ticker + "&inicio="
                                    + from + "&fim=" + to)
                            .get().build();


                    // Asynchronous; the callback gets this asset's ticker but the type array and
                    // tarefa list shared by the run.
                    this.httpClient.newCall(this.requests[0]).enqueue(
                            new HistoricoRentabilidadeCallback(
                                    this.fragment, ticker,
                                    type, tarefa,
                                    tipoResposta)

                    );

                }
                else {

                    // No request is sent, so this asset counts here; if it is the last, the run
                    // finishes itself by setting the preference, saving rows and refreshing with
                    // true.
                    synchronized (counter) {
                    ++counter[0];
                    if (counter[0] == this.fragment.names.size()) {

                        NetworkUtils.savePreference(fragment.context, "resetarRentabilidade", "ok");

                        DatabaseHelper.
                                saveInTx(tarefa);
                        ((CarteiraFragment) this.fragment.callback).exibirRentabilidade(true);
                    }
                    }
                }
                // Incremented only after the asset was enqueued or counted, so the catch adds just
                // the names never reached.
                vistos++;
                // Waits 400 ms between assets, spacing out the requests.
                Thread.sleep(400);
            }
        } catch (Exception e) {
            // Today is not marked done, so the next load fetches again.
            synchronized (counter) {
                // Example: 5 names, failing at the third with vistos 2 and counter 1 from a
                // finished callback: counter becomes 1 + 3 = 4, and the pending callback makes it
                // 5 and completes the batch.
                counter[0] += this.fragment.names.size() - vistos;
                if (counter[0] == this.fragment.names.size()) {
                    // Completes here only if no callback is still pending; the fragment is then
                    // refreshed with false.
                    DatabaseHelper.saveInTx(tarefa);
                    ((CarteiraFragment) this.fragment.callback).exibirRentabilidade(false);
                }
            }
        }
    }
}
