/*
 * Compares the percentage performance of several assets over ten time ranges, one LineChart each.
 * onCreateView builds the screen, starts the list with S&P 500 and NASDAQ Composite entries whose
 * codes depend on the "servidor" preference, attaches handler objects to the chart layouts and the
 * share and full-screen buttons, and then starts a load. carregarCotacoesComparacao clears the ten
 * static series lists and starts either one fetchSeries request per item ("yahoo") or a single
 * ApiLoadTask thread ("apiInvestApp"). setupChart turns a list of per-asset series into a styled
 * chart. Every client made by fetchSeries is kept so that onDestroy can cancel it, and an item
 * added through onActivityResult triggers a full reload.
 */
package app.comparison;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.AppGlobal.CSwipeRefreshLayout;
import com.quatetia.appinvest.AppGlobal.Entidades.Bolsa;
import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;
import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;
import com.quatetia.appinvest.AppGlobal.Entidades.Variacao;
import com.quatetia.appinvest.AppGlobal.GraficoFullScreenActivity;
import com.quatetia.appinvest.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import app.clicklisteners.ApiClient;
import app.clicklisteners.MultiTaskCallback;
import app.clicklisteners.RefreshCallback;
import app.money.MoneyFormatter;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import androidx.core.view.ViewCompat;

public class ComparisonFragment extends Fragment {

    public LinearLayout layoutCharts;
    public ImageView btnShare1d, btnShare5Dias, btnShare1Mes, btnShare3Meses, btnShare6Meses, btnShareAcumAno, btnShare1Ano,
            btnShare5Anos, btnShare10Anos, btnShareMax;
    public PreferenceStore utils;
    public RecyclerView recyclerComparar;
    public ArrayList<ResultadoBusca> itensParaComparar;
    public ComparisonAdapter mAdapterComparar;
    public LineChart grafico1d, grafico5Dias, grafico1Mes, grafico3Meses, grafico6Meses, graficoAcumAno, grafico1Ano, grafico5Anos,
            grafico10Anos, graficoMax;
    public CSwipeRefreshLayout mSwipeLayout;
    public Button btnAddItemComparar;
    /**
     * These lists are static, so every instance of the fragment shares them and they outlive it;
     * each load clears all ten before it starts new requests.
     */
    public static final ArrayList<List<Variacao>> lista1dia = new ArrayList<>(), lista5Dias = new ArrayList<>(),
            lista1mes = new ArrayList<>(), lista3meses = new ArrayList<>(),
            lista6meses = new ArrayList<>(), listaAno = new ArrayList<>(),
            lista1ano = new ArrayList<>(), lista5anos = new ArrayList<>(),
            lista10anos = new ArrayList<>(), listaMaximo = new ArrayList<>();

    public LinearLayout layoutLoading, layout1d, layout5Dias, layout1Mes, layout3Meses, layout6Meses, layoutAno, layout1Ano,
            layout5Anos, layout10Anos, layoutMax;
    /**
     * Holds the most recent client from fetchSeries, which is also what fetchSeries returns if it
     * fails.
     */
    public ApiClient ApiFetcher;
    /**
     * Copy-on-write, so the loop in onDestroy walks a snapshot and a client added during that loop
     * cannot cause a ConcurrentModificationException.
     */
    private final List<ApiClient> mFetchers = new CopyOnWriteArrayList<>();
    public int mRequestCounter = 0;
    public LinearLayout adLayout;
    public ProgressBar progressLoadingAd;

    @Override
    public final View onCreateView(LayoutInflater inflaterOriginal, ViewGroup container,
                             Bundle savedInstanceState) {
        final LayoutInflater inflater = inflaterOriginal;
        View view = inflater.inflate(R.layout.global_fragment_comparacao, container, false);

        layoutLoading = view.findViewById(R.id.layoutCarregando);
        layoutCharts = view.findViewById(R.id.layoutGraficos);
        // The adapter is given this same list object, so items added later in onActivityResult
        // reach it without being copied.
        itensParaComparar = new ArrayList<>();
        utils = (new PreferenceStore(getContext()));

        adLayout = view.findViewById(R.id.adView);
        progressLoadingAd = view.findViewById(R.id.loadingAd);

        // Posted to the main looper with a 1000 ms delay, so it runs after this method has
        // returned and the view is attached.
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedInitTask(this, 0), 1000);

        ResultadoBusca itemCompararMercadoVista = new ResultadoBusca(), itemCompararSP500 = new ResultadoBusca(), itemCompararNasdaq = new ResultadoBusca();
        // Only "apiInvestApp" selects the ".INDX" codes; any other value, including "yahoo" or an
        // unknown server, gets the "^GSPC"/"^IXIC" codes. The returned string must not be null,
        // because equals is called on it.
        if (utils.getString("servidor").equals("apiInvestApp")) {
            itemCompararSP500.setCodigo("GSPC.INDX");
            itemCompararSP500.setNomeCurto("S&P 500");
            itemCompararSP500.setTipo("INDEX");
            itemCompararSP500.setBolsa("SNP");
            itemCompararNasdaq.setCodigo("IXIC.INDX");
        } else {
            itemCompararSP500.setCodigo("^GSPC");
            itemCompararSP500.setNomeCurto("S&P 500");
            itemCompararSP500.setTipo("INDEX");
            itemCompararSP500.setBolsa("SNP");
            itemCompararNasdaq.setCodigo("^IXIC");
        }

        // The name, type and exchange of the NASDAQ entry are the same for both servers, so they
        // are set once after the branch.
        itemCompararNasdaq.setNomeCurto("NASDAQ Composite");
        itemCompararNasdaq.setTipo("INDEX");
        itemCompararNasdaq.setBolsa("NIM");

        // The list starts with these two items; onActivityResult can add up to three more.
        itensParaComparar.add(itemCompararSP500);
        itensParaComparar.add(itemCompararNasdaq);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.comparar);

        btnAddItemComparar = view.findViewById(R.id.btnAddItemComparar);
        // The same three handler classes are used throughout this method with integer codes, and
        // no two views get the same class-and-code pair, so changing a code changes which handler
        // instance a view uses.
        btnAddItemComparar.setOnClickListener(new ChartActionHandler(this, 3));

        recyclerComparar = view.findViewById(R.id.recyclerComparar);
        mAdapterComparar = new ComparisonAdapter(itensParaComparar, getContext(), this, getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        recyclerComparar.setLayoutManager(mLayoutManager);
        recyclerComparar.setAdapter(mAdapterComparar);
        // With nested scrolling disabled, the list scrolls with the surrounding layout instead of
        // on its own.
        recyclerComparar.setFocusable(false);
        ViewCompat.setNestedScrollingEnabled(recyclerComparar, false);

        //Swipe layout
        mSwipeLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeLayout.setRefreshing(false);
        // A pull-to-refresh gesture goes to RefreshCallback with code 6.
        mSwipeLayout.setOnRefreshListener(new RefreshCallback(this, 6));

        grafico1d = view.findViewById(R.id.grafico1dia);
        grafico5Dias = view.findViewById(R.id.grafico5dias);
        grafico1Mes = view.findViewById(R.id.grafico1mes);
        grafico3Meses = view.findViewById(R.id.grafico3meses);
        grafico6Meses = view.findViewById(R.id.grafico6meses);
        graficoAcumAno = view.findViewById(R.id.graficoAcumuladoAno);
        grafico1Ano = view.findViewById(R.id.grafico1ano);
        grafico5Anos = view.findViewById(R.id.grafico5anos);
        grafico10Anos = view.findViewById(R.id.grafico10anos);
        graficoMax = view.findViewById(R.id.graficoMaximo);

        layout1d = view.findViewById(R.id.layoutGrafico1Dia);
        layout5Dias = view.findViewById(R.id.layoutGrafico5Dias);
        layout1Mes = view.findViewById(R.id.layoutGrafico1Mes);
        layout3Meses = view.findViewById(R.id.layoutGrafico3Meses);
        layout6Meses = view.findViewById(R.id.layoutGrafico6Meses);
        layoutAno = view.findViewById(R.id.layoutGraficoAcumuladoAno);
        layout1Ano = view.findViewById(R.id.layoutGrafico1Ano);
        layout5Anos = view.findViewById(R.id.layoutGrafico5Anos);
        layout10Anos = view.findViewById(R.id.layoutGrafico10Anos);
        layoutMax = view.findViewById(R.id.layoutGraficoMax);

        layout1d.setOnClickListener(new ChartActionHandler(this, 8));
        layout5Dias.setOnClickListener(new ChartSelectHandler(this, 8));
        layout1Mes.setOnClickListener(new ChartClickHandler(this, 8));
        layout3Meses.setOnClickListener(new ChartActionHandler(this, 9));
        layout6Meses.setOnClickListener(new ChartSelectHandler(this, 9));
        layoutAno.setOnClickListener(new ChartClickHandler(this, 9));
        layout1Ano.setOnClickListener(new ChartActionHandler(this, 10));
        layout5Anos.setOnClickListener(new ChartClickHandler(this, 0));
        layout10Anos.setOnClickListener(new ChartActionHandler(this, 0));
        layoutMax.setOnClickListener(new ChartSelectHandler(this, 0));

        btnShare1d = view.findViewById(R.id.btnCompartilharGrafico1Dia);
        btnShare5Dias = view.findViewById(R.id.btnCompartilharGrafico5Dias);
        btnShare1Mes = view.findViewById(R.id.btnCompartilharGrafico1Mes);
        btnShare3Meses = view.findViewById(R.id.btnCompartilharGrafico3Meses);
        btnShare6Meses = view.findViewById(R.id.btnCompartilharGrafico6Meses);
        btnShareAcumAno = view.findViewById(R.id.btnCompartilharGraficoAcumuladoAno);
        btnShare1Ano = view.findViewById(R.id.btnCompartilharGrafico1Ano);
        btnShare5Anos = view.findViewById(R.id.btnCompartilharGrafico5Anos);
        btnShare10Anos = view.findViewById(R.id.btnCompartilharGrafico10Anos);
        btnShareMax = view.findViewById(R.id.btnCompartilharGraficoMaximo);

        btnShare1d.setOnClickListener(new ChartClickHandler(this, 1));
        btnShare5Dias.setOnClickListener(new ChartActionHandler(this, 1));
        btnShare1Mes.setOnClickListener(new ChartSelectHandler(this, 1));
        btnShare3Meses.setOnClickListener(new ChartClickHandler(this, 2));
        btnShare6Meses.setOnClickListener(new ChartActionHandler(this, 2));
        btnShareAcumAno.setOnClickListener(new ChartSelectHandler(this, 2));
        btnShare1Ano.setOnClickListener(new ChartClickHandler(this, 3));
        btnShare5Anos.setOnClickListener(new ChartSelectHandler(this, 3));
        btnShare10Anos.setOnClickListener(new ChartClickHandler(this, 4));
        btnShareMax.setOnClickListener(new ChartActionHandler(this, 4));

        ImageView fullScreen1d = view.findViewById(R.id.btnAbrirGraficoFullScreen1d);
        fullScreen1d.setOnClickListener(new ChartSelectHandler(this, 4));

        ImageView fullScreen5dias = view.findViewById(R.id.btnAbrirGraficoFullScreen5Dias);
        fullScreen5dias.setOnClickListener(new ChartClickHandler(this, 5));

        ImageView fullScreen1Mes = view.findViewById(R.id.btnAbrirGraficoFullScreen1Mes);
        fullScreen1Mes.setOnClickListener(new ChartActionHandler(this, 5));

        ImageView fullScreen3Meses = view.findViewById(R.id.btnAbrirGraficoFullScreen3Meses);
        fullScreen3Meses.setOnClickListener(new ChartSelectHandler(this, 5));

        ImageView fullScreen6Meses = view.findViewById(R.id.btnAbrirGraficoFullScreen6Meses);
        fullScreen6Meses.setOnClickListener(new ChartClickHandler(this, 6));

        ImageView fullScreenAcumuladoAno = view.findViewById(R.id.btnAbrirGraficoFullScreenAcumuladoAno);
        fullScreenAcumuladoAno.setOnClickListener(new ChartActionHandler(this, 6));

        ImageView fullScreen1Ano = view.findViewById(R.id.btnAbrirGraficoFullScreen1Ano);
        fullScreen1Ano.setOnClickListener(new ChartSelectHandler(this, 6));

        ImageView fullScreen5Anos = view.findViewById(R.id.btnAbrirGraficoFullScreen5Anos);
        fullScreen5Anos.setOnClickListener(new ChartActionHandler(this, 7));

        ImageView fullScreen10Anos = view.findViewById(R.id.btnAbrirGraficoFullScreen10Anos);
        fullScreen10Anos.setOnClickListener(new ChartSelectHandler(this, 7));

        ImageView fullScreenMax = view.findViewById(R.id.btnAbrirGraficoFullScreenMaximo);
        fullScreenMax.setOnClickListener(new ChartClickHandler(this, 7));

        //Atualizar Cotacoes
        carregarCotacoesComparacao();

        return view;
    }

    /**
     * Restarts the whole comparison. It is called from onCreateView and after each added item, and
     * it always reloads every item rather than only the new one.
     */
    public final void carregarCotacoesComparacao() {

        mSwipeLayout.setRefreshing(false);

        // The loading layout stays visible and the charts stay hidden until other code shows them.
        layoutLoading.setVisibility(View.VISIBLE);
        layoutCharts.setVisibility(View.GONE);

        mRequestCounter = 0;

        // Clearing the shared static lists here keeps series from an earlier load from mixing into
        // the new one.
        lista5Dias.clear();
        lista1dia.clear();
        lista1mes.clear();
        lista3meses.clear();
        lista6meses.clear();
        listaAno.clear();
        lista1ano.clear();
        lista5anos.clear();
        lista10anos.clear();
        listaMaximo.clear();

        // The two servers show opposite layouts: "yahoo" shows the 1-day chart and hides the 5-day
        // chart, and "apiInvestApp" does the reverse. For any other value, the lists are cleared
        // and the loading layout is shown, but no request starts.
        if ((utils.getString("servidor").equals("yahoo"))) {

            layout1d.setVisibility(View.VISIBLE);
            layout5Dias.setVisibility(View.GONE);

            // An exception for one item, such as a null code reaching equals, ends the loop, so
            // the items after it are not requested.
            try {
                for (int i = 0; i < itensParaComparar.size(); i++) {

                    // Only the request code is rewritten. A code of exactly "M.BA" becomes
                    // "^MERV", while the item itself keeps its original code.
                    final String codigo = itensParaComparar.get(i).getCodigo().equals("M.BA") ? "^MERV" : itensParaComparar.get(i).getCodigo();

                    final ResultadoBusca itemCompararIt = itensParaComparar.get(i);
                    // The worker thread is already running when setCallback is called on the
                    // returned client. The callback receives the item and the request code, which
                    // may differ from the item's own code, with tag 1.
                    fetchSeries(getActivity(), codigo, "1d", "10y", "30m", "1mo")
                            .setCallback(new MultiTaskCallback(this, itemCompararIt, codigo, 1));
                }
            } catch (Exception e) {
            }

        } else
        if ((utils.getString("servidor").equals("apiInvestApp"))) {
            layout1d.setVisibility(View.GONE);
            layout5Dias.setVisibility(View.VISIBLE);

            // For this server, every item is loaded by one ApiLoadTask on a background thread
            // instead of one client per item.
            new Thread(new ApiLoadTask(this, 0)).start();
        }
    }

    public final void abrirGraficoFullScreen(String periodo) {
        // The intent carries only the period and the "comparacao" type, not any series data.
        Intent intent = new Intent(getActivity(), GraficoFullScreenActivity.class);
        intent.putExtra("periodo", periodo);
        intent.putExtra("tipo", "comparacao");
        startActivity(intent);
    }

    /**
     * Builds an empty series list, a Bolsa and the currency list, starts QuoteFetchTask with them
     * and the client on a new thread, then records the client and returns it. If a step before the
     * return throws, the previous ApiFetcher is returned instead; that is null if no earlier call
     * succeeded, so the caller's setCallback would throw inside its try block.
     */
    public final ApiClient fetchSeries(Activity activity, String code, String interval, String range, String intervalWeek, String intervalMonth) {
        try {
            PreferenceStore utilidades = new PreferenceStore(activity);
            ArrayList<List<Variacao>> listaSeries = new ArrayList<List<Variacao>>();
            Bolsa dadosBolsaIt = new Bolsa();
            ArrayList listaMoeda = MoneyFormatter.currencies(activity);

            ApiClient fetcher = new ApiClient();
            new Thread(new QuoteFetchTask(utilidades, code, interval, range, intervalWeek, intervalMonth, dadosBolsaIt, listaMoeda, listaSeries, fetcher, 0)).start();
            ApiFetcher = fetcher;
            // Every client is tracked here so that onDestroy can cancel it, even after ApiFetcher
            // points to a newer one.
            mFetchers.add(fetcher);
            return fetcher;
        } catch (Exception e) {
        }
        return ApiFetcher;
    }

    /**
     * Cancels every client created by fetchSeries.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        for (ApiClient fetcher : mFetchers) {
            fetcher.cancel();
        }
        // Clearing after cancelling leaves the destroyed fragment holding no references to
        // clients.
        mFetchers.clear();
    }

    /**
     * An empty input gives an empty list. Each output entry keeps the quote's date and is tagged
     * with the given name, so a whole series carries one label.
     */
    public static ArrayList<Variacao> calcularVariacoesInvesting(final String nome, List<Cotacao> lista) {
        ArrayList<Variacao> listaUnica = new ArrayList<>();
        float vechange;
        if (lista.size() > 0) {

            // Each close as a percentage change from the first close
            final Cotacao primeira = lista.get(0);
            final ArrayList<Variacao> listaAux = new ArrayList<>();
            for (Cotacao it : lista) {
                final Variacao variacao = new Variacao();
                // Example: first close 50 and a later close 55 give 55*100/50 - 100 = 10 (+10%).
                // The first entry is always 0. A first close of 0 makes the double division yield
                // Infinity or NaN rather than throwing.
                vechange = (float) (it.getFechamento() * 100.0 / primeira.getFechamento()) - 100.0f;
                variacao.setNome(nome);
                variacao.setData(it.getData());
                variacao.setValor(vechange);
                listaAux.add(variacao);
            }
            listaUnica = listaAux;
        }
        return listaUnica;
    }

    /**
     * Rebuilds one chart from a list of per-asset series. The period string selects the x-axis
     * unit, the number of labels and the date pattern, and the chart's layout is made visible.
     */
    public final void setupChart(LinearLayout layout, LineChart chart, ArrayList<List<Variacao>> series,
                            String period) {
        String dateFormat, unit;
        int labelCount;

        // "1dia" uses minute x values and 3 labels in 24-hour or 12-hour time, following the
        // device setting. Every other period uses day x values and 5 labels, and a period not
        // listed falls back to "dd/MM/yyyy".
        if (period.equals("1dia")) {
            unit = "minuto";
            labelCount = 3;
            dateFormat = DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a";
        } else {
            unit = "dia";
            labelCount = 5;
            if (period.equals("5dias") || period.equals("1mes")) {
                dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM");
            } else if (period.equals("3meses") || period.equals("6meses") ||
                    period.equals("1ano") || period.equals("acumuladoAno")) {
                dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/yyyy");
            } else if (period.equals("5anos") || period.equals("10anos") || period.equals("max")) {
                dateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy");
            } else {
                dateFormat = "dd/MM/yyyy";
            }
        }

        layout.setVisibility(View.VISIBLE);
        // An empty LineData is set and drawn first, so the previous series are gone while the new
        // ones are built.
        chart.setData(new LineData());
        chart.invalidate();
        chart.setPinchZoom(false);
        chart.setClickable(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < series.size(); i++) {
            // An empty series is skipped, but i still advances, so colours stay tied to position:
            // a series at index 1 is blue even when index 0 is empty. Skipping also makes the
            // get(0) below safe.
            if (series.get(i).size() <= 0)
                continue;
            ArrayList<Variacao> listaAux = new ArrayList<>();
            listaAux.addAll(series.get(i));

            ArrayList<Entry> values = new ArrayList<>();
            for (Variacao os1 : listaAux) {
                // For day units the x value is the date converted with
                // MoneyFormatter.toEpochSecondsNewYork; for minute units getData is used as the x
                // value unchanged.
                Entry item = unit.equals("dia") ? new Entry(MoneyFormatter.toEpochSecondsNewYork(os1.getData()),
                        os1.getValor()) : new Entry(os1.getData(), os1.getValor());

                values.add(item);
            }

            LineDataSet lineDataSet = new LineDataSet(values, listaAux.get(0).getNome());
            lineDataSet.setLabel(listaAux.get(0).getNome());

            // Only indices 0 to 4 get an explicit line and fill colour, which covers the five
            // items onActivityResult allows; a sixth series would keep LineDataSet's default
            // colour.
            if (i == 0)
                lineDataSet.setColor(getActivity().getResources().getColor(R.color.materialAmarelo));
            if (i == 1)
                lineDataSet.setColor(getActivity().getResources().getColor(R.color.materialAzul));
            if (i == 2)
                lineDataSet.setColor(getActivity().getResources().getColor(R.color.materialVermelho));
            if (i == 3)
                lineDataSet.setColor(getActivity().getResources().getColor(R.color.materialVerde));
            if (i == 4)
                lineDataSet.setColor(getActivity().getResources().getColor(R.color.materialLilas));

            lineDataSet.setDrawCircles(false);
            lineDataSet.setValueTextSize(9);
            lineDataSet.setDrawValues(false);
            // A fill alpha of 25 out of 255 keeps overlapping filled areas see-through, so every
            // line stays visible.
            lineDataSet.setFillAlpha(25);
            lineDataSet.setDrawFilled(true);

            if (i == 0)
                lineDataSet.setFillColor(getActivity().getResources().getColor(R.color.materialAmarelo));
            if (i == 1)
                lineDataSet.setFillColor(getActivity().getResources().getColor(R.color.materialAzul));
            if (i == 2)
                lineDataSet.setFillColor(getActivity().getResources().getColor(R.color.materialVermelho));
            if (i == 3)
                lineDataSet.setFillColor(getActivity().getResources().getColor(R.color.materialVerde));
            if (i == 4)
                lineDataSet.setFillColor(getActivity().getResources().getColor(R.color.materialLilas));

            dataSets.add(lineDataSet);
        }

        // The x axis formats values with the pattern chosen above. Both y axes get percent
        // formatters, although the right axis is disabled further down.
        DateValueFormatter xAxisValueFormatter = new DateValueFormatter(dateFormat);

        chart.getXAxis().setValueFormatter(xAxisValueFormatter);
        chart.getAxisLeft().setValueFormatter(new PercentValueFormatter());
        chart.getAxisRight().setValueFormatter(new PercentAxisFormatter());

        LineData lineData = new LineData(dataSets);
        lineData.setValueTextColor(getActivity().getResources().getColor(R.color.branco));

        chart.getAxisLeft().setTextColor(getActivity().getResources().getColor(R.color.branco));
        chart.getAxisLeft().setAxisLineColor(getActivity().getResources().getColor(R.color.branco));
        chart.getAxisRight().setTextColor(getActivity().getResources().getColor(R.color.branco));
        chart.getAxisRight().setAxisLineColor(getActivity().getResources().getColor(R.color.branco));
        chart.getXAxis().setTextColor(getActivity().getResources().getColor(R.color.branco));
        chart.getXAxis().setAxisLineColor(getActivity().getResources().getColor(R.color.branco));
        chart.getXAxis().setLabelCount(labelCount, true);
        chart.getLegend().setTextColor(getActivity().getResources().getColor(R.color.branco));
        chart.getLegend().setWordWrapEnabled(true);
        chart.getXAxis().setDrawLabels(true);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getDescription().setEnabled(false);
        // The marker receives the full series list and the period, not only the datasets that were
        // drawn.
        ChartMarkerView mv = new ChartMarkerView(getActivity(), series, period);
        chart.setMarker(mv);
        chart.animateY(1000);
        chart.animateX(1000);

        chart.setDrawBorders(false);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getXAxis().setDrawAxisLine(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisLeft().setDrawZeroLine(true);
        chart.getAxisLeft().enableGridDashedLine(10, 20, 0);
        chart.getAxisRight().setEnabled(false);
        chart.setExtraBottomOffset(10f);
        chart.getXAxis().setAvoidFirstLastClipping(true);
        // The real data is set only after all styling is done, and notifyDataSetChanged makes the
        // chart recompute its bounds from it.
        chart.setData(lineData);
        chart.notifyDataSetChanged();
    }

    public final void clearHighlights() {
        // Passing null to highlightValue clears the current highlight of each of the ten charts.
        grafico1d.highlightValue(null);
        grafico5Dias.highlightValue(null);
        grafico1Mes.highlightValue(null);
        grafico3Meses.highlightValue(null);
        grafico6Meses.highlightValue(null);
        graficoAcumAno.highlightValue(null);
        grafico1Ano.highlightValue(null);
        grafico5Anos.highlightValue(null);
        grafico10Anos.highlightValue(null);
        graficoMax.highlightValue(null);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only requestCode 0 with RESULT_OK is handled; any other result leaves the list
        // unchanged.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    final ResultadoBusca item = (ResultadoBusca) data.getSerializableExtra("resultadoBusca");

                    // Duplicates are checked with List.contains, that is, with ResultadoBusca's
                    // equals.
                    if (!itensParaComparar.contains(item)) {
                        // The check runs before the add. Starting from 2 items, the third and
                        // fourth additions leave the button visible; at size 4 the button is
                        // hidden and the fifth item is still added, giving at most 5 items, which
                        // matches the five colours in setupChart.
                        if (itensParaComparar.size() >= 4) {
                            btnAddItemComparar.setVisibility(View.GONE);
                        }
                        itensParaComparar.add(item);
                        mAdapterComparar.notifyDataSetChanged();
                        // Every series is fetched again, not only the new item's, because the
                        // static lists are cleared at the start of the load.
                        carregarCotacoesComparacao();
                    }
                    break;
            }
        }
    }
}
