/*
 * Builds a quote detail page with a header (latest price, daily range, change, update time, market
 * status) and up to ten line charts of closing prices over different time windows. onCreateView
 * reads the item, decimal scale and quote lists from the hosting DetalhesActivity and copies them
 * into static lists that every instance shares. It then derives the window lists by filtering
 * daily quotes by timestamp, and builds weekly series by taking every seventh quote. Each list
 * goes to setupChart, which hides that chart's layout when there are fewer than two quotes and
 * otherwise rebuilds its data, axes, formatters and marker. Items without details skip all of this
 * and show only name, value and update time, plus a notice that charts are unavailable.
 */
package app.quote.charts;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quatetia.appinvest.R;
import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.Bolsa;
import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.AppGlobal.GraficoFullScreenActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import app.money.MoneyFormatter;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import app.util.PreferenceStore;
import app.util.TextBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

public final class QuoteChartsFragment extends Fragment {
    /**
     * These lists are static, so all instances share one copy of each. onCreateView clears every
     * list it uses before refilling it, so the contents match the most recently created view. They
     * are raw ArrayLists holding Cotacao objects and are cast on each read.
     */
    public final static ArrayList quotesAll = new ArrayList();
    public final static ArrayList quotes1Day = new ArrayList();
    public final static ArrayList quotes5Days = new ArrayList();
    public final static ArrayList quotesMax = new ArrayList();
    public final static ArrayList quotes1Month = new ArrayList();
    public final static ArrayList quotes3Months = new ArrayList();
    public final static ArrayList quotes6Months = new ArrayList();
    public final static ArrayList quotes1Year = new ArrayList();
    public final static ArrayList quotesYearToDate = new ArrayList();
    public final static ArrayList quotes5Years = new ArrayList();
    public final static ArrayList quotes10Years = new ArrayList();
    public final static ArrayList quotes5YearsWeekly = new ArrayList();
    public final static ArrayList quotes10YearsWeekly = new ArrayList();
    /**
     * Assigned from the hosting activity in onCreateView and null before that. It is passed to
     * markers and to the full-screen activity.
     */
    public ItemMostrar item;
    /**
     * Comes from the constructor. It is shown as the previous close and, on the yahoo path when
     * the activity has no current quote, it is the base for the change.
     */
    public double previousClose;
    /**
     * Number of decimal places used to format prices. The default of 2 is replaced by the
     * activity's casasDecimais in onCreateView, and the result is passed to each marker and to the
     * full-screen activity.
     */
    public int scale = 2;
    /**
     * Read here only for the "servidor" key, which chooses how the change, update time and market
     * status are shown, and whether the 10-year chart appears.
     */
    public PreferenceStore settings;

    public TextView txtSymbolLeft;
    public TextView txtSymbolRight;
    public TextView txtCurrentValue;
    public TextView txtVariation;
    public TextView txtName;
    public TextView txtMin;
    public TextView txtMax;
    public TextView txtPreviousClose;
    public TextView txtLastUpdate;
    public ImageView imgTrend;
    public TextView txtMarketStatus;
    public LinearLayout layout1;
    public LinearLayout layout2;
    public LinearLayout layoutChart1Day;
    public LinearLayout layoutChart5Days;
    public LinearLayout layoutChart1Month;
    public LinearLayout layoutChart3Months;
    public LinearLayout layoutChart6Months;
    public LinearLayout layoutChartYearToDate;
    public LinearLayout layoutChart1Year;
    public LinearLayout layoutChart5Years;
    public LinearLayout layoutChart10Years;
    public LinearLayout layoutChartMax;
    public LineChart chart1Day;
    public LineChart chart5Days;
    public LineChart chart1Month;
    public LineChart chart3Months;
    public LineChart chart6Months;
    public LineChart chartYearToDate;
    public LineChart chart1Year;
    public LineChart chart5Years;
    public LineChart chart10Years;
    public LineChart chartMax;
    public ImageView btnShare1Day;
    public ImageView btnShare1Month;
    public ImageView btnShare3Months;
    public ImageView btnShare6Months;
    public ImageView btnShareYearToDate;
    public ImageView btnShare1Year;
    public ImageView btnShare5Years;
    public ImageView btnShare10Years;
    public ImageView btnShareMax;
    public TextView txtChartsUnavailable;

    public LinearLayout adContainer;
    public ProgressBar loadingAd;

    public QuoteChartsFragment(double previousClose) {
        this.previousClose = previousClose;
    }

    // Criação da View
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.global_fragment_detalhes_cotacoes, container, false);

        // Parametros da Activity de origem
        item = ((DetalhesActivity) getActivity()).itemMostrar;
        // getActivity() is cast to DetalhesActivity. Hosting this fragment in any other activity
        // throws ClassCastException here.
        scale = ((DetalhesActivity) getActivity()).casasDecimais;
        settings = new PreferenceStore(getActivity());

        // Configuração do anúncio via Layout
        adContainer = view.findViewById(R.id.adView);
        loadingAd = view.findViewById(R.id.loadingAd);
        // adContainer must be looked up before this line, because the listener is registered on
        // its view tree and receives this fragment as its owner.
        adContainer.getViewTreeObserver().addOnGlobalLayoutListener(new AdLayoutListener(this));

        // Layout da pagina
        LinearLayout layoutGraficos = view.findViewById(R.id.layoutGraficos);

        // botões de acesso ao gráfico em full-screen
        ImageView btnAbrirGraficoFullScreen1d = view.findViewById(R.id.btnAbrirGraficoFullScreen1d);
        // Each listener receives this fragment and an integer code. The same code appears with
        // different listener classes, so a code is not unique on its own. Keep each class paired
        // with its code when rewiring a button.
        btnAbrirGraficoFullScreen1d.setOnClickListener(new PeriodClickListener(this, 0));

        ImageView btnAbrirGraficoFullScreen5Dias = view.findViewById(R.id.btnAbrirGraficoFullScreen5Dias);
        btnAbrirGraficoFullScreen5Dias.setOnClickListener(new PeriodSelectListener(this, 3));

        ImageView btnAbrirGraficoFullScreen1Mes = view.findViewById(R.id.btnAbrirGraficoFullScreen1Mes);
        btnAbrirGraficoFullScreen1Mes.setOnClickListener(new PeriodClickListener(this, 7));

        ImageView btnAbrirGraficoFullScreen3Meses = view.findViewById(R.id.btnAbrirGraficoFullScreen3Meses);
        btnAbrirGraficoFullScreen3Meses.setOnClickListener(new PeriodTapListener(this, 7));

        ImageView btnAbrirGraficoFullScreen6Meses = view.findViewById(R.id.btnAbrirGraficoFullScreen6Meses);
        btnAbrirGraficoFullScreen6Meses.setOnClickListener(new PeriodSelectListener(this, 7));

        ImageView btnAbrirGraficoFullScreenAcumuladoAno = view.findViewById(R.id.btnAbrirGraficoFullScreenAcumuladoAno);
        btnAbrirGraficoFullScreenAcumuladoAno.setOnClickListener(new PeriodClickListener(this, 8));

        ImageView btnAbrirGraficoFullScreen1Ano = view.findViewById(R.id.btnAbrirGraficoFullScreen1Ano);
        btnAbrirGraficoFullScreen1Ano.setOnClickListener(new PeriodTapListener(this, 8));

        ImageView btnAbrirGraficoFullScreen5Anos = view.findViewById(R.id.btnAbrirGraficoFullScreen5Anos);
        btnAbrirGraficoFullScreen5Anos.setOnClickListener(new PeriodSelectListener(this, 8));

        ImageView btnAbrirGraficoFullScreen10Anos = view.findViewById(R.id.btnAbrirGraficoFullScreen10Anos);
        btnAbrirGraficoFullScreen10Anos.setOnClickListener(new PeriodClickListener(this, 9));

        ImageView btnAbrirGraficoFullScreenMaximo = view.findViewById(R.id.btnAbrirGraficoFullScreenMaximo);
        btnAbrirGraficoFullScreenMaximo.setOnClickListener(new PeriodTapListener(this, 9));

        // Cabecalho dos gráficos
        txtSymbolLeft = view.findViewById(R.id.txtSimboloMoedaEsq);
        txtSymbolRight = view.findViewById(R.id.txtSimboloMoedaDir);
        txtCurrentValue = view.findViewById(R.id.txtValorAtual);
        txtVariation = view.findViewById(R.id.txtVariacaoAtual);
        txtName = view.findViewById(R.id.txtNome);
        txtMin = view.findViewById(R.id.txtMin);
        txtMax = view.findViewById(R.id.txtMax);
        txtPreviousClose = view.findViewById(R.id.txtUltimoFechamento);
        txtLastUpdate = view.findViewById(R.id.txtUltimaAtualizacao);
        txtMarketStatus = view.findViewById(R.id.txtSituacaoMercado);
        imgTrend = view.findViewById(R.id.imgSituacao);
        layout1 = view.findViewById(R.id.layout1);
        layout2 = view.findViewById(R.id.layout2);
        txtChartsUnavailable = view.findViewById(R.id.graficosIndisponiveis);

        // Objetos LineChart
        chart1Day = view.findViewById(R.id.grafico1dia);
        chart5Days = view.findViewById(R.id.grafico5dias);
        chart1Month = view.findViewById(R.id.grafico1mes);
        chart3Months = view.findViewById(R.id.grafico3meses);
        chart6Months = view.findViewById(R.id.grafico6meses);
        chartYearToDate = view.findViewById(R.id.graficoAcumuladoAno);
        chart1Year = view.findViewById(R.id.grafico1ano);
        chart5Years = view.findViewById(R.id.grafico5anos);
        chart10Years = view.findViewById(R.id.grafico10anos);
        chartMax = view.findViewById(R.id.graficoMaximo);
        layoutChart1Day = view.findViewById(R.id.layoutGrafico1Dia);
        layoutChart5Days = view.findViewById(R.id.layoutGrafico5Dias);
        layoutChart1Month = view.findViewById(R.id.layoutGrafico1Mes);
        layoutChart3Months = view.findViewById(R.id.layoutGrafico3Meses);
        layoutChart6Months = view.findViewById(R.id.layoutGrafico6Meses);
        layoutChartYearToDate = view.findViewById(R.id.layoutGraficoAcumuladoAno);
        layoutChart1Year = view.findViewById(R.id.layoutGrafico1Ano);
        layoutChart5Years = view.findViewById(R.id.layoutGrafico5Anos);
        layoutChart10Years = view.findViewById(R.id.layoutGrafico10Anos);
        layoutChartMax = view.findViewById(R.id.layoutGraficoMax);

        // Listeners dos layouts dos gráficos
        layoutChart1Day.setOnClickListener(new PeriodTapListener(this, 0));
        layoutChart5Days.setOnClickListener(new PeriodSelectListener(this, 0));
        layoutChart1Month.setOnClickListener(new PeriodClickListener(this, 1));
        layoutChart3Months.setOnClickListener(new PeriodTapListener(this, 1));
        layoutChart6Months.setOnClickListener(new PeriodSelectListener(this, 1));
        layoutChartYearToDate.setOnClickListener(new PeriodClickListener(this, 2));
        layoutChart1Year.setOnClickListener(new PeriodTapListener(this, 2));
        layoutChart5Years.setOnClickListener(new PeriodSelectListener(this, 2));
        layoutChart10Years.setOnClickListener(new PeriodClickListener(this, 3));
        layoutChartMax.setOnClickListener(new PeriodTapListener(this, 3));

        // Botões de compartilhamento dos gráficos
        btnShare1Day = view.findViewById(R.id.btnCompartilharGrafico1Dia);
        ImageView btnShare5Days = view.findViewById(R.id.btnCompartilharGrafico5Dias);
        btnShare1Month = view.findViewById(R.id.btnCompartilharGrafico1Mes);
        btnShare3Months = view.findViewById(R.id.btnCompartilharGrafico3Meses);
        btnShare6Months = view.findViewById(R.id.btnCompartilharGrafico6Meses);
        btnShareYearToDate = view.findViewById(R.id.btnCompartilharGraficoAcumuladoAno);
        btnShare1Year = view.findViewById(R.id.btnCompartilharGrafico1Ano);
        btnShare5Years = view.findViewById(R.id.btnCompartilharGrafico5Anos);
        btnShare10Years = view.findViewById(R.id.btnCompartilharGrafico10Anos);
        btnShareMax = view.findViewById(R.id.btnCompartilharGraficoMaximo);

        // Listeners dos botões de compartilhamento
        btnShare1Day.setOnClickListener(new PeriodClickListener(this, 4));
        btnShare1Month.setOnClickListener(new PeriodTapListener(this, 4));
        btnShare3Months.setOnClickListener(new PeriodSelectListener(this, 4));
        btnShare6Months.setOnClickListener(new PeriodClickListener(this, 5));
        btnShareYearToDate.setOnClickListener(new PeriodTapListener(this, 5));
        btnShare1Year.setOnClickListener(new PeriodSelectListener(this, 5));
        btnShare5Years.setOnClickListener(new PeriodClickListener(this, 6));
        btnShare10Years.setOnClickListener(new PeriodTapListener(this, 6));
        btnShareMax.setOnClickListener(new PeriodSelectListener(this, 6));

        // Cotações sem histórico
        if(!item.possuiDetalhes()) {

            txtSymbolLeft.setVisibility(View.GONE);
            txtSymbolRight.setVisibility(View.GONE);
            txtCurrentValue.setText(item.getValor());
            txtVariation.setVisibility(View.GONE);
            txtName.setText(item.getNome());
            txtMin.setVisibility(View.GONE);
            txtMax.setVisibility(View.GONE);
            txtPreviousClose.setVisibility(View.GONE);
            // The item's update time is shown as the item's own string, with no date formatting,
            // unlike the detailed branch.
            txtLastUpdate.setText(getString(R.string.ultima_atualizacao) + " " + item.getUltimaAtualizacao());
            txtMarketStatus.setVisibility(View.GONE);
            imgTrend.setVisibility(View.GONE);

            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            txtChartsUnavailable.setVisibility(View.VISIBLE);

            layoutChart1Year.setVisibility(View.GONE);
            layoutChart1Day.setVisibility(View.GONE);
            layoutChartMax.setVisibility(View.GONE);
            layoutChart1Month.setVisibility(View.GONE);
            layoutChart5Years.setVisibility(View.GONE);
            layoutChart5Days.setVisibility(View.GONE);
            layoutChart3Months.setVisibility(View.GONE);
            layoutChart6Months.setVisibility(View.GONE);
            layoutChart10Years.setVisibility(View.GONE);
            layoutChartYearToDate.setVisibility(View.GONE);

        } else {

            // Recuperação dos dados da Activity de origem
            quotesAll.clear();
            // Elements are copied into the shared lists rather than aliasing the activity's lists.
            // Later changes to the activity's lists do not appear here until the next
            // onCreateView.
            quotesAll.addAll(((DetalhesActivity) getActivity()).cotacoesDiarias);

            quotes1Day.clear();
            // quotes1Day is filled from cotacoesSemanais, quotes5Days from cotacoesMensais and
            // quotesMax from cotacoesAnuais. These three lists are charted exactly as received.
            quotes1Day.addAll(((DetalhesActivity) getActivity()).cotacoesSemanais);

            quotes5Days.clear();
            quotes5Days.addAll(((DetalhesActivity) getActivity()).cotacoesMensais);

            quotesMax.clear();
            quotesMax.addAll(((DetalhesActivity) getActivity()).cotacoesAnuais);

            Bolsa bolsa = ((DetalhesActivity) getActivity()).bolsa;

            // TextView do simbolo da moeda
            if ((item.getTipo() != null && item.getTipo().equalsIgnoreCase("INDEX")) || ((Cotacao) quotesAll.get(0)).getMoeda() == null) {
                txtSymbolLeft.setVisibility(View.GONE);
                txtSymbolRight.setVisibility(View.GONE);

            } else {
                // Only the exact string "dir" puts the symbol on the right; any other non-null
                // position puts it on the left.
                if(((Cotacao) quotesAll.get(0)).getMoeda().getPosicaoSimbolo().equals("dir")) {
                    txtSymbolLeft.setVisibility(View.GONE);
                    txtSymbolRight.setVisibility(View.VISIBLE);
                    txtSymbolRight.setText(((Cotacao) quotesAll.get(0)).getMoeda().getSimbolo());

                } else {
                    txtSymbolRight.setVisibility(View.GONE);
                    txtSymbolLeft.setVisibility(View.VISIBLE);
                    txtSymbolLeft.setText(((Cotacao) quotesAll.get(0)).getMoeda().getSimbolo());
                }
            }

            // Menor valor das cotações
            Cotacao cotacao = ((DetalhesActivity) getActivity()).cotacao;

            double minima = 0;

            if(cotacao != null) {
                minima = cotacao.getMinima();
                txtMin.setText(MoneyFormatter.formatRounded(scale, minima));
            } else {
                minima = ((Cotacao) quotesAll.get((quotesAll.size() -1))).getMinima();
                txtMin.setText(MoneyFormatter.formatRounded(scale,minima));
            }

            // Maior valor das cotações
            double maxima = 0;

            if(cotacao != null) {
                maxima = cotacao.getMaxima();
                txtMax.setText(MoneyFormatter.formatRounded(scale,maxima));
            } else {
                maxima = ((Cotacao) quotesAll.get((quotesAll.size() -1))).getMaxima();
                txtMax.setText(MoneyFormatter.formatRounded(scale,maxima));
            }

            // Fechamento da última sessão
            double ultimoFechamento = 0;

            if(cotacao != null) {
                ultimoFechamento = cotacao.getFechamento();
                txtCurrentValue.setText(MoneyFormatter.formatRounded(scale, ultimoFechamento));
            } else {
                ultimoFechamento = ((Cotacao) quotesAll.get((quotesAll.size() - 1))).getFechamento();
                txtCurrentValue.setText(MoneyFormatter.formatRounded(scale, ultimoFechamento));
            }

            // Nome da cotação
            txtName.setText(item.getNome());

            // Variação em valor e em percentual
            double variacaoValor = 0;
            double variacaoPct = 0;

            // Cálculo da variação e da data de atualização conforme o servidor
            if(settings.getString("servidor").equals("yahoo")) {

                if (cotacao == null) {
                    // Falls back to the last quotes5Days entry and measures it against
                    // previousClose. For example, a close of 105 with previousClose 100 gives a
                    // change of 5 and 105*100/100-100 = 5 percent. This also reassigns cotacao, so
                    // the update time below becomes that entry's timestamp.
                    cotacao = (Cotacao) quotes5Days.get((quotes5Days.size() - 1));
                    variacaoValor = cotacao.getFechamento() - previousClose;
                    variacaoPct = cotacao.getFechamento() * 100 / previousClose - 100;
                } else {
                    variacaoValor = cotacao.getVariacaoValor();
                    variacaoPct = cotacao.getVariacaoPct();
                }

                // Data da última atualização
                DateTime dateTime = new DateTime(cotacao.getData() * 1000L
                        + (TimeZone.getDefault().getOffset(Calendar.getInstance().getTimeInMillis())),
                        DateTimeZone.UTC);

                // getData() is in epoch seconds. Multiplying by 1000, adding the device's current
                // UTC offset and then formatting in UTC prints the device's local wall-clock time.
                // With a +03:00 offset, a stamp of 0 becomes 10800000 ms and reads 03:00. The
                // pattern follows the device's 12/24-hour setting and the locale's field order.
                String time = DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a";
                String bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy " + time);
                txtLastUpdate.setText(getString(R.string.ultima_atualizacao) + " " + dateTime.toString(bestDateTimePattern));

                // Situacao de mercado
                txtMarketStatus.setVisibility(View.VISIBLE);

                // Open means the current epoch second lies between the exchange's pre-open and
                // post-close times, both ends inclusive, with both read as GMT seconds.
                if (System.currentTimeMillis()/1000 >= bolsa.getAberturaPreGMT() && System.currentTimeMillis()/1000 <= bolsa.getFechamentoPosGMT()) {
                    txtMarketStatus.setText(R.string.mercado_aberto);
                } else {
                    txtMarketStatus.setText(R.string.mercado_fechado);
                }

            } else {
                // This branch has no fallback, so it expects DetalhesActivity to have set cotacao.
                variacaoValor = cotacao.getVariacaoValor();
                variacaoPct = cotacao.getVariacaoPct();

                txtMarketStatus.setVisibility(View.GONE);

                // Data da última atualização
                DateTime dateTime = new DateTime(cotacao.getData() * 1000L
                        + (TimeZone.getDefault().getOffset(Calendar.getInstance().getTimeInMillis())),
                        DateTimeZone.UTC);

                String time = DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a";
                String bestDateTimePattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM/yyyy " + time);
                // Uses the same local-time conversion as the yahoo branch, then appends the
                // exchange's time zone text.
                txtLastUpdate.setText(getString(R.string.ultima_atualizacao) + " " + dateTime.toString(bestDateTimePattern) +
                        " " + bolsa.getTimezone());
            }

            // Valor de fechamento da sessão anterior
            txtPreviousClose.setText(MoneyFormatter.formatRounded(scale,previousClose));

            // Variação
            txtVariation.setText(TextBuilder.of(" ").append(MoneyFormatter.formatSignedChange(variacaoValor)).append(" (")
                    .append(MoneyFormatter.formatPercentRounded(2, variacaoPct)).append(")").toString());

            //Inclusão de ícones e cores caso a variação diária seja crescente ou decrescente
            if(variacaoPct > 0){
                txtVariation.setTextColor(getResources().getColor(R.color.verdeLucro));
                imgTrend.setImageDrawable(getResources().getDrawable(R.drawable.iconsubiu));
            } else if(variacaoPct < 0){
                imgTrend.setImageDrawable(getResources().getDrawable(R.drawable.icondesceu));
                txtVariation.setTextColor(getResources().getColor(R.color.vermelhoPrejuizo));
            }

            // Preenche as listas de cotações por período
            quotes1Month.clear();
            quotes3Months.clear();
            quotes6Months.clear();
            quotes1Year.clear();
            quotesYearToDate.clear();
            quotes5Years.clear();
            quotes10Years.clear();

            // The windows are measured back from the last daily quote, not from the current time.
            // This keeps them filled when the data stops before today.
            Cotacao quoteLast = (Cotacao) quotesAll.get(quotesAll.size() - 1);

            // Períodos em segundos, com uma semana (604800) de margem
            for (Cotacao quote : (ArrayList<Cotacao>) quotesAll) {

                // Recomputed on each iteration, although it depends only on the current calendar
                // year. It is midnight on the first of January in Joda's default zone, in epoch
                // seconds. Unlike the other windows it is anchored to today rather than quoteLast,
                // and it has no one-week margin.
                long secUntilFirstJanuary = DateTimeFormat.forPattern("dd/MM/yyyy").parseDateTime(TextBuilder.of("01/01/").append(new DateTime().getYear()).toString())
                        .getMillis() / 1000;

                // A quote is kept when its timestamp is no earlier than quoteLast's minus the
                // window minus the 604800 margin; here the cutoff is quoteLast.getData() -
                // 3234543. The checks are independent, so a quote goes into every window it fits,
                // and each list keeps quotesAll's order.
                if (quote.getData() >= quoteLast.getData() - 2629743L - 604800L) {
                    quotes1Month.add(quote);
                }

                if (quote.getData() >= quoteLast.getData() - 7889229L - 604800L) {
                    quotes3Months.add(quote);
                }

                if (quote.getData() >= quoteLast.getData() - 15778458L - 604800L) {
                    quotes6Months.add(quote);
                }

                if (quote.getData() >= quoteLast.getData() - 31556916L - 604800L) {
                    quotes1Year.add(quote);
                }

                if (quote.getData() >= secUntilFirstJanuary) {
                    quotesYearToDate.add(quote);
                }

                // The cutoff here is quoteLast.getData() - 158389380. This list is only sampled
                // for the weekly series and is never charted directly.
                if (quote.getData() >= quoteLast.getData() - 157784580L - 604800L) {
                    quotes5Years.add(quote);
                }
            }

            // Lista dos últimos 5 anos de cotações (semanal)
            quotes5YearsWeekly.clear();
            // Steps back from the newest entry in sevens and stops once the index drops below 7.
            // With 20 entries it takes indices 19 and 12, so the first seven entries are never
            // picked. Seven or fewer entries give an empty list.
            for (int i = (quotes5Years.size() - 1); i >= 7; i -= 7) {
                quotes5YearsWeekly.add(quotes5Years.get(i));
            }
            // The sampling runs newest first, so reversing restores ascending time order for the
            // chart.
            Collections.reverse(quotes5YearsWeekly);

            // Lista de todas as cotações (semanal)
            quotes10YearsWeekly.clear();
            // Samples quotesAll the same way, so this weekly series covers whatever span the daily
            // list holds.
            for (int i = (quotesAll.size() - 1); i >= 7; i -= 7) {
                quotes10YearsWeekly.add(quotesAll.get(i));
            }
            Collections.reverse(quotes10YearsWeekly);

            // Exibe os gráficos na tela
            setupChart(layoutChart1Day, chart1Day, quotes1Day, "1dia");
            setupChart(layoutChart5Days, chart5Days, quotes5Days, "5dias");
            // Only the daily-window lists for currency items pass through
            // DetalhesActivity.copiarCotacoes. The 1-day, 5-day, weekly and max lists are charted as
            // they are.
            setupChart(layoutChart1Month, chart1Month, item.getTipo().equals("CURRENCY") ? DetalhesActivity.copiarCotacoes(quotes1Month) : quotes1Month, "1mes");
            setupChart(layoutChart3Months, chart3Months, item.getTipo().equals("CURRENCY") ? DetalhesActivity.copiarCotacoes(quotes3Months) : quotes3Months, "3meses");
            setupChart(layoutChart6Months, chart6Months, item.getTipo().equals("CURRENCY") ? DetalhesActivity.copiarCotacoes(quotes6Months) : quotes6Months, "6meses");
            setupChart(layoutChart1Year, chart1Year, item.getTipo().equals("CURRENCY") ? DetalhesActivity.copiarCotacoes(quotes1Year) : quotes1Year, "1ano");
            setupChart(layoutChartYearToDate, chartYearToDate, item.getTipo().equals("CURRENCY") ? DetalhesActivity.copiarCotacoes(quotesYearToDate) : quotesYearToDate, "acumuladoAno");
            // For the 5-year chart to reach the two points setupChart needs, quotes5Years must
            // hold at least 15 entries, since both size-1 and size-8 must be at least 7.
            setupChart(layoutChart5Years, chart5Years, quotes5YearsWeekly, "5anos");

            // Only the exact setting "apiInvestApp" hides the 10-year chart; any other value
            // builds it.
            if((settings.getString("servidor").equals("apiInvestApp"))){
                layoutChart10Years.setVisibility(View.GONE);
            }else{
                setupChart(layoutChart10Years, chart10Years, quotes10YearsWeekly, "10anos");
            }

            setupChart(layoutChartMax, chartMax, quotesMax, "max");

        }

        return view;
    }

    /**
     * Opens GraficoFullScreenActivity with the period key, the item and the decimal scale as
     * extras "periodo", "itemMostrar" and "scale".
     */
    public final void openFullScreen(String period) {
        startActivity(new Intent(getActivity(), GraficoFullScreenActivity.class).putExtra("periodo", period)
                .putExtra("itemMostrar", item).putExtra("scale", scale));
    }

    /**
     * Removes the selected-point highlight from all ten charts. The chart fields must already be
     * assigned by onCreateView, or this throws NullPointerException.
     */
    public final void clearHighlights() {
        chart1Day.highlightValue(null);
        chart5Days.highlightValue(null);
        chart1Month.highlightValue(null);
        chart3Months.highlightValue(null);
        chart6Months.highlightValue(null);
        chartYearToDate.highlightValue(null);
        chart1Year.highlightValue(null);
        chart5Years.highlightValue(null);
        chart10Years.highlightValue(null);
        chartMax.highlightValue(null);
    }

    /**
     * Either hides linearLayoutGrafico or fully rebuilds chart from cotacoes. periodo selects the
     * date label pattern and the label count, and it is also passed to the marker.
     */
    public final void setupChart(LinearLayout linearLayoutGrafico, LineChart chart, ArrayList cotacoes, String periodo) {

        // A line needs at least two points, so empty and single-quote lists hide the whole layout.
        if (cotacoes.size() < 2) {
            linearLayoutGrafico.setVisibility(View.GONE);

        } else {
            // A typed copy in the same order as cotacoes, so an x index from the entries refers to
            // the same quote in the list given to the date formatter.
            ArrayList<Cotacao> list = new ArrayList<>();
            list.addAll(cotacoes);

            String pattern;
            int numberLabels = 5;

            // "1dia" shows three time-of-day labels. The other known keys show five date labels at
            // day, month or year detail. An unknown key falls back to full dates with one label
            // per quote.
            if(periodo.equals("1dia")) {
                numberLabels = 3;
                pattern = DateFormat.is24HourFormat(getContext()) ? "HH:mm" : "h:mm a";
            } else if (periodo.equals("5dias") || periodo.equals("1mes")) {
                pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM");
            } else if(periodo.equals("3meses") || periodo.equals("6meses") || periodo.equals("1ano") || periodo.equals("acumuladoAno")) {
                pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/yyyy");
            } else if(periodo.equals("5anos") || periodo.equals("10anos") || periodo.equals("max")){
                pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy");
            } else {
                pattern = "dd/MM/yyyy";
                numberLabels = cotacoes.size();
            }

            // Exibe o gráfico
            linearLayoutGrafico.setVisibility(View.VISIBLE);

            // Limpeza do gráfico para reaplicar as configurações corretas
            LineData emptyData = new LineData();
            // Resetting to empty data and redrawing clears what an earlier call left on this chart
            // before new settings are applied.
            chart.setData(emptyData);
            chart.invalidate();

            // Cria os dados para o gráfico
            ArrayList<Entry> dadosGrafico = new ArrayList<>();
            for (Cotacao cotacao : (ArrayList<Cotacao>) cotacoes) {
                // x is the quote's position found by indexOf, which uses equals. If two quotes are
                // equal, both get the first one's index.
                dadosGrafico.add(new Entry(cotacoes.indexOf(cotacao), (float) cotacao.getFechamento()));
            }

            // Associa o algoritmo para exibição das datas no eixo do LineChart
            chart.getXAxis().setValueFormatter(new DateAxisFormatter(list, pattern));

            // Para o eixo Y esquerdo
            chart.getAxisLeft().setValueFormatter(new PriceAxisFormatter());

            // Para o eixo Y direito
            chart.getAxisRight().setValueFormatter(new PercentAxisFormatter());

            // Configura a linha e o preenchimento
            LineDataSet dataSet = new LineDataSet(dadosGrafico, "cotacao");
            // The label is cleared, and the legend is disabled further down, so the "cotacao" name
            // never appears on screen.
            dataSet.setLabel("");
            dataSet.setColor(getActivity().getResources().getColor(R.color.Amarelo));
            dataSet.setDrawCircles(false);
            dataSet.setValueTextSize(9F);
            dataSet.setDrawValues(false);
            // Alpha is on a 0 to 255 scale, so 25 gives a faint fill under the yellow line.
            dataSet.setFillAlpha(25);
            dataSet.setDrawFilled(true);
            dataSet.setFillColor(getActivity().getResources().getColor(R.color.Amarelo));

            // Monta os dados do gráfico
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(dataSet);
            // Built as a LineData and held as ChartData only for the value text color; it is cast
            // back before setData.
            ChartData<ILineDataSet> lineData = new LineData(dataSets);
            lineData.setValueTextColor(getActivity().getResources().getColor(R.color.branco));

            // Formata a cor do eixo Y
            chart.getAxisLeft().setTextColor(getActivity().getResources().getColor(R.color.branco));
            chart.getAxisLeft().setAxisLineColor(getActivity().getResources().getColor(R.color.branco));
            chart.getAxisRight().setTextColor(getActivity().getResources().getColor(R.color.branco));
            chart.getAxisRight().setAxisLineColor(getActivity().getResources().getColor(R.color.branco));

            // Formata a cor do eixo X
            chart.getXAxis().setTextColor(getActivity().getResources().getColor(R.color.branco));
            chart.getXAxis().setAxisLineColor(getActivity().getResources().getColor(R.color.branco));
            // Forcing the count places exactly numberLabels labels evenly across the axis, so
            // labels need not sit on data points.
            chart.getXAxis().setLabelCount(numberLabels, true);

            // Retirar Legend
            chart.getLegend().setEnabled(false);
            chart.getLegend().setTextColor(getActivity().getResources().getColor(R.color.branco));
            chart.getXAxis().setDrawLabels(true);
            chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

            // Retirar descrição
            Description description = chart.getDescription();
            description.setEnabled(false);

            // Customização do marker
            chart.setMarker(new QuoteMarkerView(item.getTipo(), getActivity(), cotacoes, periodo, scale));

            // Animação do gráfico
            chart.animateY(1000);
            // Both axes animate over 1000 ms, so the line grows vertically and horizontally at the
            // same time.
            chart.animateX(1000);

            // Remoção das bordas e informações desnecessárias do gráfico
            chart.setDrawBorders(false);
            chart.getAxisRight().setDrawAxisLine(false);
            chart.getXAxis().setDrawAxisLine(false);
            chart.getAxisLeft().setDrawAxisLine(false);
            chart.getAxisRight().setDrawGridLines(false);
            chart.getAxisLeft().setDrawGridLines(true);
            chart.getXAxis().setDrawGridLines(false);
            chart.getAxisLeft().setDrawZeroLine(true);
            // Horizontal grid lines on the left axis are dashed: 10 units drawn, 20 skipped, no
            // phase offset.
            chart.getAxisLeft().enableGridDashedLine(10f, 20f, 0f);
            chart.getAxisRight().setEnabled(false);
            // Extra bottom space keeps the x labels from being clipped. The real data is set last,
            // after all configuration, and the cast back to LineData matches how lineData was
            // built.
            chart.setExtraBottomOffset(10);

            // Evita o corte do primeiro e do último label do eixo x
            chart.getXAxis().setAvoidFirstLastClipping(true);

            // Adiciona os dados ao gráfico
            chart.setData((LineData) lineData);
        }
    }

}
