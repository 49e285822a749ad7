package app.comparison;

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

/**
 * Action 0 runs off the UI thread. It fetches quotes for each selected item and appends to the
 * static series on ComparisonFragment. Any other action builds the charts, touches views, and is
 * posted through runOnUiThread.
 */
public final class ApiLoadTask implements Runnable {

    public final int action;
    public final ComparisonFragment fragment;

    public ApiLoadTask(ComparisonFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int i;
        switch (action) {
            case 0:
                try {
                    // One client serves all items, and connect, write and read each time out after
                    // 20 seconds.
                    OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();

                    // Requests run one after another. Any exception jumps to the empty catch
                    // below, which skips the remaining items and the final chart step.
                    for (final ResultadoBusca resultado : fragment.selectedItems) {
                        Request request = new Request.Builder()
                                .url(fragment.settings.getString("W52ZXN0YXB") + "historicoCotacaoAtivo?ativo=" + resultado.getCodigo())
                                .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/102.0.5005.124 Safari/537.36 Edg/102.0.1245.44")
                                .build();
                        Response response = client.newCall(request).execute();

                        String jsonStr = response.body().string();

                        JSONArray historicalDatas = new JSONArray(jsonStr);

                        ArrayList<Cotacao> cotacoes = new ArrayList<Cotacao>();
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        for (i = 0; i < historicalDatas.length(); i++) {
                            JSONObject cotacaoJson = historicalDatas.getJSONObject(i);

                            Cotacao cotacao = new Cotacao();

                            // Stored as epoch seconds, the same unit as the period windows below.
                            long timestamp = format.parse(cotacaoJson.getString("date")).getTime() / 1000L;

                            cotacao.setData(timestamp);
                            cotacao.setVolume(cotacaoJson.getLong("volume"));

                            double abertura = cotacaoJson.getDouble("open");

                            double maxima = cotacaoJson.getDouble("high");

                            double minima = cotacaoJson.getDouble("low");

                            double fechamento = cotacaoJson.getDouble("adjusted_close");

                            cotacao.setAbertura(abertura);
                            cotacao.setMaxima(maxima);
                            cotacao.setMinima(minima);
                            cotacao.setFechamento(fechamento);

                            cotacoes.add(cotacao);
                        }

                        ArrayList<Cotacao> last5Days = new ArrayList<>();

                        // With fewer than five quotes this list stays empty. Otherwise it holds
                        // the last five, reversed back to oldest first.
                        if (cotacoes.size() >= 5) {
                            for (i = 1; i <= 5; i++) {
                                last5Days.add(cotacoes.get((cotacoes.size() - i)));
                            }
                        }

                        Collections.reverse(last5Days);

                        // With no quotes, the empty chart area is shown and the whole run stops.
                        // Later items are not fetched and pendingRequests is not advanced.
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

                        // Every window except the jan1secs one is measured back from the newest
                        // quote, not from today.
                        Cotacao ultimaCotacao = cotacoes.get(cotacoes.size() - 1);

                        // Periods in seconds: 2629743 is about one month, 604800 adds one week of margin
                        for (Cotacao cotacao : cotacoes) {
                            q7.a_2 currentDate = new p7.b_2();
                            long jan1secs = u7.a_2.a("dd/MM/yyyy").b("01/01/" + currentDate.k()).c / 1000L;

                            // One month plus margin is 2629743 + 604800 = 3234543 s, about 37.4
                            // days.
                            if (cotacao.getData() >= ultimaCotacao.getData() - 2629743 - 604800) {
                                lastMonht.add(cotacao);
                            }

                            if (cotacao.getData() >= ultimaCotacao.getData() - 2629743 * 3 - 604800) {
                                last3Months.add(cotacao);
                            }

                            if (cotacao.getData() >= ultimaCotacao.getData() - 2629743 * 6 - 604800) {
                                last6Months.add(cotacao);
                            }

                            if (cotacao.getData() >= ultimaCotacao.getData() - 2629743 * 12 - 604800) {
                                last1Year.add(cotacao);
                            }

                            // Uses the fixed cutoff jan1secs instead of a window from the newest
                            // quote.
                            if (cotacao.getData() >= jan1secs) {
                                last5Years.add(cotacao);
                            }

                            // These products are int. 2629743 * 60 = 157784580 fits, but any
                            // factor above 816 would overflow before the long comparison.
                            if (cotacao.getData() >= ultimaCotacao.getData() - 2629743 * 60 - 604800) {
                                last10Years.add(cotacao);
                            }
                        }

                        // Each static series gains one entry per item, in selectedItems order. The
                        // window-to-series pairing here and the series-to-chart pairing in
                        // setupChart below have to change together.
                        ComparisonFragment.series1Day.add(ComparisonFragment.computeVariations(resultado.getNomeCurto(), last5Days));
                        ComparisonFragment.series1Month.add(ComparisonFragment.computeVariations(resultado.getNomeCurto(), lastMonht));
                        ComparisonFragment.series3Months.add(ComparisonFragment.computeVariations(resultado.getNomeCurto(), last3Months));
                        ComparisonFragment.series6Months.add(ComparisonFragment.computeVariations(resultado.getNomeCurto(), last6Months));
                        ComparisonFragment.seriesYearToDate.add(ComparisonFragment.computeVariations(resultado.getNomeCurto(), last1Year));
                        ComparisonFragment.series1Year.add(ComparisonFragment.computeVariations(resultado.getNomeCurto(), last5Years));
                        ComparisonFragment.series5Years.add(ComparisonFragment.computeVariations(resultado.getNomeCurto(), last10Years));
                        ComparisonFragment.series10Years.add(ComparisonFragment.computeVariations(resultado.getNomeCurto(), cotacoes));
                        ComparisonFragment.seriesMax.add(ComparisonFragment.computeVariations(resultado.getNomeCurto(), cotacoes));

                        // Counts completed items. Once it equals the number selected, chart
                        // building is posted to the UI thread.
                        ++fragment.pendingRequests;

                        if (fragment.pendingRequests == fragment.selectedItems.size()) {
                            // A missing or finishing activity ends the run without drawing.
                            if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                                return;
                            }

                            fragment.getActivity().runOnUiThread(new ApiLoadTask(fragment, 1));
                        }
                    }
                } catch (Exception ignored) {
                }
                break;
            default:
                fragment.setupChart(fragment.layout5Days, fragment.chart5Days, ComparisonFragment.series1Day, "5dias");
                fragment.setupChart(fragment.layout1Month, fragment.chart1Month, ComparisonFragment.series1Month, "1mes");
                fragment.setupChart(fragment.layout3Months, fragment.chart3Months, ComparisonFragment.series3Months, "3meses");
                fragment.setupChart(fragment.layout6Months, fragment.chart6Months, ComparisonFragment.series6Months, "6meses");
                fragment.setupChart(fragment.layout1Year, fragment.chart1Year, ComparisonFragment.seriesYearToDate, "1ano");
                fragment.setupChart(fragment.layoutYtd, fragment.chartYtd, ComparisonFragment.series1Year, "acumuladoAno");
                fragment.setupChart(fragment.layout5Years, fragment.chart5Years, ComparisonFragment.series5Years, "5anos");

                // This layout is hidden rather than built.
                fragment.layout10Years.setVisibility(View.GONE);

                fragment.setupChart(fragment.layoutMax, fragment.chartMax, ComparisonFragment.seriesMax, "max");

                // The loading view is swapped out only after every chart is set up.
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.chartsLayout.setVisibility(View.VISIBLE);
        }
    }

}
