/*
 * Runs when the max-range quote request for one compared asset succeeds, using the 10-year and
 * 1-day responses passed in at construction. It slices the 10-year quotes into trailing windows
 * and a year-to-date window. Each series goes through
 * ComparisonFragment.calcularVariacoesInvesting, and one result per period is appended to the
 * fragment's static lists. Each success raises the fragment's request counter, and the callback
 * that brings it level with the number of compared items draws all nine charts and shows them in
 * place of the loading view.
 */
package app.comparison;

import android.view.View;

import app.clicklisteners.ApiClient;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.DateTime;
import app.util.TextBuilder;

import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;
import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;

import java.util.ArrayList;
import java.util.List;

public final class QuotesFilterCallback implements ApiClient.ApiCallback {
    public final ComparisonFragment fragment;
    /**
     * Raw API responses; each is expected to hold its quote list as the first element of an outer
     * list.
     */
    public final Object tenYearsResponse;
    public final Object oneDayResponse;
    /**
     * Only its short name is used, as this asset's label in every period.
     */
    public final ResultadoBusca searchResult;

    public QuotesFilterCallback(ComparisonFragment fragment,
                                Object tenYearsResponse,
                                Object oneDayResponse,
                                ResultadoBusca searchResult) {
        this.fragment = fragment;
        this.tenYearsResponse = tenYearsResponse;
        this.oneDayResponse = oneDayResponse;
        this.searchResult = searchResult;
    }

    @Override
    public Boolean onSuccess(Object maxResponse) {
        // Any missing response fails the callback before the counter is touched.
        if (tenYearsResponse == null || oneDayResponse == null || maxResponse == null) {
            return false;
        }

        List<Cotacao> apiData10Years = new ArrayList<>();
        List<Cotacao> apiData1Day = new ArrayList<>();
        List<Cotacao> apiDataMax = new ArrayList<>();

        // A 10-year response that is not a list, or is empty, aborts with false.
        try {
            apiData10Years = (List<Cotacao>) ((List<?>) tenYearsResponse).get(0);
        } catch (Exception exception) {
            return false;
        }
        // Both casts share one try, so a failure on the 1-day response also leaves the max series
        // empty.
        try {
            apiData1Day = (List<Cotacao>) ((List<?>) oneDayResponse).get(0);
            apiDataMax = (List<Cotacao>) ((List<?>) maxResponse).get(0);
        } catch (Exception exception) {
            // Missing 1-day or max data is tolerated; the series stays empty
        }

        // An empty 10-year list also returns false without counting this item.
        if (apiData10Years.size() >= 1) {
            List<Cotacao> dataPoints10Years = apiData10Years;
            // The last quote's time is the reference point, so the list must be in ascending time
            // order; windows are measured from the data, not from the clock.
            long now = dataPoints10Years.get(dataPoints10Years.size() - 1).getData();

            // Period lengths in seconds, each extended by a one-week margin
            long OneMonth = 2629743L;
            long ThreeMonths = 7889229L;
            long SixMonths = 15778458L;
            long OneYear = 31556916L;
            long FiveYears = 157784580L;
            long Buffer = 7 * 24 * 3600;

            List<Cotacao> data1Month = new ArrayList<>();
            List<Cotacao> data3Months = new ArrayList<>();
            List<Cotacao> data6Months = new ArrayList<>();
            List<Cotacao> data1Year = new ArrayList<>();
            List<Cotacao> dataYtd = new ArrayList<>();
            List<Cotacao> data5Years = new ArrayList<>();

            // Calculate YTD start point: January 1st of the current year
            DateTime today = new DateTime();
            // Midnight on January 1st in the device's default time zone, for the device's current
            // year, so data ending in an earlier year gives an empty YTD series.
            long ytdStartTm = DateTimeFormat.forPattern("dd/MM/yyyy")
                    .parseDateTime(TextBuilder.of("01/01/").append(today.getYear()).toString())
                    .getMillis();
            // Convert milliseconds to seconds
            ytdStartTm /= 1000;

            // Each quote is tested against every window on its own; all windows but YTD are
            // nested, so one quote can land in several lists.
            for (Cotacao q : dataPoints10Years) {
                if (q.getData() >= (now - OneMonth - Buffer)) {
                    data1Month.add(q);
                }
                if (q.getData() >= (now - ThreeMonths - Buffer)) {
                    data3Months.add(q);
                }
                if (q.getData() >= (now - SixMonths - Buffer)) {
                    data6Months.add(q);
                }
                if (q.getData() >= (now - OneYear - Buffer)) {
                    data1Year.add(q);
                }
                if (q.getData() >= ytdStartTm) {
                    dataYtd.add(q);
                }
                if (q.getData() >= (now - FiveYears - Buffer)) {
                    data5Years.add(q);
                }
            }

            // The result lists are static and shared by every callback, so entries arrive in
            // completion order, not in itensParaComparar order; 1-day and max use their own
            // responses instead of slices.
            ComparisonFragment.lista1dia.add(ComparisonFragment.calcularVariacoesInvesting(searchResult.getNomeCurto(),
                    apiData1Day));
            ComparisonFragment.lista1mes.add(ComparisonFragment.calcularVariacoesInvesting(searchResult.getNomeCurto(),
                    data1Month));
            ComparisonFragment.lista3meses.add(ComparisonFragment.calcularVariacoesInvesting(searchResult.getNomeCurto(),
                    data3Months));
            ComparisonFragment.lista6meses.add(ComparisonFragment.calcularVariacoesInvesting(searchResult.getNomeCurto(),
                    data6Months));
            ComparisonFragment.lista1ano.add(ComparisonFragment.calcularVariacoesInvesting(searchResult.getNomeCurto(),
                    data1Year));
            ComparisonFragment.listaAno.add(ComparisonFragment.calcularVariacoesInvesting(searchResult.getNomeCurto(),
                    dataYtd));
            ComparisonFragment.lista5anos.add(ComparisonFragment.calcularVariacoesInvesting(searchResult.getNomeCurto(),
                    data5Years));
            ComparisonFragment.lista10anos.add(ComparisonFragment.calcularVariacoesInvesting(searchResult.getNomeCurto(),
                    dataPoints10Years));
            ComparisonFragment.listaMaximo.add(ComparisonFragment.calcularVariacoesInvesting(searchResult.getNomeCurto(),
                    apiDataMax));

            // Counted only on this path, so an item that returned false earlier leaves the counter
            // short, and this code never draws the charts.
            fragment.mRequestCounter++;

            // Equality, not >=, so only the callback that reaches the count draws the charts.
            if (fragment.mRequestCounter == fragment.itensParaComparar.size()) {
                fragment.setupChart(fragment.layout1d, fragment.grafico1d,
                        ComparisonFragment.lista1dia, "1dia");
                fragment.setupChart(fragment.layout1Mes, fragment.grafico1Mes,
                        ComparisonFragment.lista1mes, "1mes");
                fragment.setupChart(fragment.layout3Meses, fragment.grafico3Meses,
                        ComparisonFragment.lista3meses, "3meses");
                fragment.setupChart(fragment.layout6Meses, fragment.grafico6Meses,
                        ComparisonFragment.lista6meses, "6meses");
                fragment.setupChart(fragment.layout1Ano, fragment.grafico1Ano,
                        ComparisonFragment.lista1ano, "1ano");
                fragment.setupChart(fragment.layoutAno, fragment.graficoAcumAno,
                        ComparisonFragment.listaAno, "acumuladoAno");
                fragment.setupChart(fragment.layout5Anos, fragment.grafico5Anos,
                        ComparisonFragment.lista5anos, "5anos");
                fragment.setupChart(fragment.layout10Anos, fragment.grafico10Anos,
                        ComparisonFragment.lista10anos, "10anos");
                fragment.setupChart(fragment.layoutMax, fragment.graficoMax,
                        ComparisonFragment.listaMaximo, "max");

                fragment.layoutLoading.setVisibility(View.GONE);
                fragment.layoutCharts.setVisibility(View.VISIBLE);
            }

            return true;
        }

        return false;
    }
}
