/*
 * Loads daily price history for every asset in fragment.itensParaComparar, cuts it into period
 * windows and draws one comparison chart per period. Action 0 makes one blocking OkHttp request
 * per asset and parses the JSON array into Cotacao objects. For each window it appends one
 * calcularVariacoesInvesting result to the static lists on ComparisonFragment.
 * fragment.mRequestCounter counts finished assets; when it equals the asset count, a new task with
 * action 1 is posted to the UI thread, which feeds those lists to setupChart and swaps the loading
 * view for the charts. Failures and empty histories post DelayedInitTask with action 1 instead.
 */
package app.comparison;

import android.app.Activity;
import android.view.View;

import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;
import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;
import org.joda.time.format.DateTimeFormat;

public final class ApiLoadTask implements Runnable {

    /**
     * 0 fetches and computes. Any other value only builds charts from the static lists, so it must
     * run after action 0 has filled them.
     */
    public final int action;
    public final ComparisonFragment fragment;

    public ApiLoadTask(ComparisonFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // A single loop index serves both the parsing loop and the five-day loop.
        int i;
        switch (action) {
            case 0:
                try {
                    // One client, with 20-second connect, write and read timeouts, serves every
                    // request in the loop.
                    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

                    // Requests run one after another. Any exception jumps to the catch below,
                    // which skips the remaining items and the final chart step and shows the
                    // empty chart area.
                    for (final ResultadoBusca resultado : fragment.itensParaComparar) {
                        // One GET per asset: the prefix from fragment.utils.getString plus the
                        // history path, with the asset code as the ativo query value.
                        Request request = new Request.Builder()
                                .url(fragment.utils.getString("W52ZXN0YXB") + "historicoCotacaoAtivo?ativo=" + resultado.getCodigo())
                                .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                                .build();
                        Response response = client.newCall(request).execute();

                        // The whole body is read as a string; the parse below expects a top-level
                        // JSON array with one object per day.
                        String jsonStr = response.body().string();

                        JSONArray historicalDatas = new JSONArray(jsonStr);

                        ArrayList<Cotacao> cotacoes = new ArrayList<Cotacao>();
                        // The pattern is date-only and is parsed in the device's default time
                        // zone, so each date maps to that zone's midnight.
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        for (i = 0; i < historicalDatas.length(); i++) {
                            JSONObject cotacaoJson = historicalDatas.getJSONObject(i);

                            Cotacao cotacao = new Cotacao();

                            // Milliseconds divided by 1000 give epoch seconds, the unit every
                            // period cutoff below uses; a one-day gap of 86,400,000 ms becomes
                            // 86,400.
                            long timestamp = format.parse(cotacaoJson.getString("date")).getTime() / 1000L;

                            cotacao.setData(timestamp);
                            cotacao.setVolume(cotacaoJson.getLong("volume"));

                            double abertura = cotacaoJson.getDouble("open");

                            double maxima = cotacaoJson.getDouble("high");

                            double minima = cotacaoJson.getDouble("low");

                            // The closing price is taken from adjusted_close, not from a plain
                            // close field.
                            double fechamento = cotacaoJson.getDouble("adjusted_close");

                            cotacao.setAbertura(abertura);
                            cotacao.setMaxima(maxima);
                            cotacao.setMinima(minima);
                            cotacao.setFechamento(fechamento);

                            cotacoes.add(cotacao);
                        }

                        ArrayList<Cotacao> last5Days = new ArrayList<>();

                        // Walks back from the newest entry: with 7 quotes it takes indices 6, 5,
                        // 4, 3, 2. With fewer than 5 quotes the list stays empty.
                        if (cotacoes.size() >= 5) {
                            for (i = 1; i <= 5; i++) {
                                last5Days.add(cotacoes.get((cotacoes.size() - i)));
                            }
                        }

                        // Restores oldest-first order, so indices 6..2 become 2..6.
                        Collections.reverse(last5Days);

                        // An asset with no quotes stops the whole task: the remaining assets are
                        // skipped, mRequestCounter is not advanced and no charts are built. Only
                        // the loading view is swapped out.
                        if (cotacoes.size() < 1) {
                            if (!(fragment.getActivity() == null || fragment.getActivity().isFinishing())) {
                                fragment.getActivity().runOnUiThread(new DelayedInitTask(fragment, 1));
                            }
                            return;
                        }

                        ArrayList<Cotacao> lastMonht = new ArrayList<>();
                        ArrayList<Cotacao> last3Months = new ArrayList<>();
                        ArrayList<Cotacao> last6Months = new ArrayList<>();
                        ArrayList<Cotacao> last1Year = new ArrayList<>();
                        ArrayList<Cotacao> last5Years = new ArrayList<>();
                        ArrayList<Cotacao> last10Years = new ArrayList<>();

                        // Windows are measured back from the newest quote's date, not from the
                        // current time.
                        Cotacao ultimaCotacao = cotacoes.get(cotacoes.size() - 1);

                        // Periods in seconds: 2629743 is about one month, 604800 adds one week of margin
                        for (Cotacao cotacao : cotacoes) {
                            AbstractDateTime currentDate = new DateTime();
                            // Epoch seconds for January 1 of the current year at midnight in the
                            // default zone; this is recomputed for every quote.
                            long jan1secs = DateTimeFormat.forPattern("dd/MM/yyyy").parseDateTime("01/01/" + currentDate.getYear()).getMillis() / 1000L;

                            // One-month cutoff: 2629743 + 604800 = 3234543 seconds before the last
                            // quote, about 37.4 days.
                            if (cotacao.getData() >= ultimaCotacao.getData() - 2629743 - 604800) {
                                lastMonht.add(cotacao);
                            }

                            // Three months: 7889229 + 604800 = 8494029 seconds back.
                            if (cotacao.getData() >= ultimaCotacao.getData() - 2629743 * 3 - 604800) {
                                last3Months.add(cotacao);
                            }

                            if (cotacao.getData() >= ultimaCotacao.getData() - 2629743 * 6 - 604800) {
                                last6Months.add(cotacao);
                            }

                            // Twelve months: 31556916 + 604800 = 32161716 seconds back.
                            if (cotacao.getData() >= ultimaCotacao.getData() - 2629743 * 12 - 604800) {
                                last1Year.add(cotacao);
                            }

                            // last5Years collects only quotes from January 1 of the current year
                            // onward.
                            if (cotacao.getData() >= jan1secs) {
                                last5Years.add(cotacao);
                            }

                            // Sixty months: the int product 2629743 * 60 = 157784580 stays below
                            // Integer.MAX_VALUE, so the cutoff is 158389380 seconds back.
                            if (cotacao.getData() >= ultimaCotacao.getData() - 2629743 * 60 - 604800) {
                                last10Years.add(cotacao);
                            }
                        }

                        // Each list gains one entry per asset, in itensParaComparar order. The
                        // pairings follow the windows as built: listaAno gets year-to-date quotes,
                        // lista5anos gets the 60-month window, and lista10anos and listaMaximo
                        // both get the full history. The lists are static, so every fragment
                        // instance shares them, and this code only appends to them.
                        ComparisonFragment.lista5Dias.add(ComparisonFragment.calcularVariacoesInvesting(resultado.getNomeCurto(), last5Days));
                        ComparisonFragment.lista1mes.add(ComparisonFragment.calcularVariacoesInvesting(resultado.getNomeCurto(), lastMonht));
                        ComparisonFragment.lista3meses.add(ComparisonFragment.calcularVariacoesInvesting(resultado.getNomeCurto(), last3Months));
                        ComparisonFragment.lista6meses.add(ComparisonFragment.calcularVariacoesInvesting(resultado.getNomeCurto(), last6Months));
                        ComparisonFragment.lista1ano.add(ComparisonFragment.calcularVariacoesInvesting(resultado.getNomeCurto(), last1Year));
                        ComparisonFragment.listaAno.add(ComparisonFragment.calcularVariacoesInvesting(resultado.getNomeCurto(), last5Years));
                        ComparisonFragment.lista5anos.add(ComparisonFragment.calcularVariacoesInvesting(resultado.getNomeCurto(), last10Years));
                        ComparisonFragment.lista10anos.add(ComparisonFragment.calcularVariacoesInvesting(resultado.getNomeCurto(), cotacoes));
                        ComparisonFragment.listaMaximo.add(ComparisonFragment.calcularVariacoesInvesting(resultado.getNomeCurto(), cotacoes));

                        // Counts assets fully processed. The counter lives on the fragment and is
                        // not reset here.
                        ++fragment.mRequestCounter;

                        // Only the asset that brings the count up to the asset total triggers the
                        // chart step.
                        if (fragment.mRequestCounter == fragment.itensParaComparar.size()) {
                            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                                return;
                            }

                            // Action 1 reaches the default branch on the UI thread.
                            fragment.getActivity().runOnUiThread(new ApiLoadTask(fragment, 1));
                        }
                    }
                } catch (Exception e) {
                    // Covers network errors, a null or non-array body, missing JSON keys and
                    // unparseable dates.
                    Activity activity = fragment.getActivity();
                    if (!(activity == null || activity.isFinishing())) {
                        activity.runOnUiThread(new DelayedInitTask(fragment, 1));
                    }
                }
                break;
            default:
                // Runs on the UI thread because it is posted through runOnUiThread. The string
                // keys are the same ones the click handlers pass to abrirGraficoFullScreen.
                fragment.setupChart(fragment.layout5Dias, fragment.grafico5Dias, ComparisonFragment.lista5Dias, "5dias");
                fragment.setupChart(fragment.layout1Mes, fragment.grafico1Mes, ComparisonFragment.lista1mes, "1mes");
                fragment.setupChart(fragment.layout3Meses, fragment.grafico3Meses, ComparisonFragment.lista3meses, "3meses");
                fragment.setupChart(fragment.layout6Meses, fragment.grafico6Meses, ComparisonFragment.lista6meses, "6meses");
                fragment.setupChart(fragment.layout1Ano, fragment.grafico1Ano, ComparisonFragment.lista1ano, "1ano");
                fragment.setupChart(fragment.layoutAno, fragment.graficoAcumAno, ComparisonFragment.listaAno, "acumuladoAno");
                fragment.setupChart(fragment.layout5Anos, fragment.grafico5Anos, ComparisonFragment.lista5anos, "5anos");

                // lista10anos is filled but never charted; its layout is hidden instead.
                fragment.layout10Anos.setVisibility(View.GONE);

                fragment.setupChart(fragment.layoutMax, fragment.graficoMax, ComparisonFragment.listaMaximo, "max");

                // The loading view is swapped for the charts only after every chart has been set
                // up.
                fragment.layoutLoading.setVisibility(View.GONE);
                fragment.layoutCharts.setVisibility(View.VISIBLE);
        }
    }

}
