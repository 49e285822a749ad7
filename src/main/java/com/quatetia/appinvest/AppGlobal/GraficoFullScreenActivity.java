/*
 * Shows one full-screen line chart: either the price history of a single asset or a comparison of
 * several series shown as percentages. The mode depends on whether the intent carries a "tipo"
 * extra. Both modes read per-period lists held in static fields of QuoteChartsFragment or
 * ComparisonFragment. onCreate hides the period buttons whose list is missing, then posts a task
 * that sizes the chart and draws the period named by the "periodo" extra. Later period changes go
 * through selectPeriod, which stores the key, restyles the buttons and calls drawQuoteChart or
 * drawComparisonChart. Those methods refill cotacoes or seriesData and rebuild data, formatters
 * and marker.
 */
package com.quatetia.appinvest.AppGlobal;

import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.quatetia.appinvest.R;
import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.AppGlobal.Entidades.Variacao;
import com.quatetia.appinvest.AppGlobal.Extras.CustomHorizontalScrollView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import app.base.BaseActivity;

import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import app.money.ChartClickListener;
import app.money.ChartPeriodClickListener;
import app.money.ChartRangeClickListener;
import app.money.MoneyFormatter;

import app.comparison.ChartMarkerView;
import app.comparison.ComparisonFragment;

import app.quote.charts.QuoteChartsFragment;
import app.quote.charts.QuoteMarkerView;

public class GraficoFullScreenActivity extends BaseActivity {

    /**
     * Asset to chart in quote mode, read from the intent; its type picks the title text and the
     * scale, and is passed to the marker.
     */
    public ItemMostrar itemMostrar;
    /**
     * Quotes of the period being shown; emptied at the start of every drawQuoteChart and refilled
     * from the matching QuoteChartsFragment list. The marker view receives this same list object.
     */
    public ArrayList cotacoes;
    /**
     * One inner list of Variacao per compared series, kept in order; an inner list's position
     * picks its color in drawComparisonChart, and empty inner lists are skipped there.
     */
    public ArrayList seriesData;
    /**
     * Either "padrao" for a single-asset quote chart or "comparacao" for a comparison chart; set
     * once in onCreate and read by every redraw.
     */
    public String tipo;
    public LineChart grafico;
    public LinearLayout layoutPaiGrafico;
    public LinearLayout layoutGrafico;
    public PreferenceStore prefs;
    public CustomHorizontalScrollView scrollFiltro;
    public ImageView btnCompartilharGrafico;
    public TextView btn1Dia;
    public TextView btn5Dias;
    public TextView btn1Mes;
    public TextView btn3Meses;
    public TextView btn6Meses;
    public TextView btnYearToDate;
    public TextView btn1Ano;
    public TextView btn5Anos;
    public TextView btn10Anos;
    public TextView btnMax;
    public TextView txtPeriodoGrafico;
    public TextView txtNomeAtivo;
    /**
     * Period key driving both draw methods: "1dia", "5dias", "1mes", "3meses", "6meses", "1ano",
     * "acumuladoAno", "5anos", "10anos" or "max".
     */
    public String periodo;
    /**
     * Passed to QuoteMarkerView. It starts at 2, is replaced by the intent's "scale" extra in
     * quote mode, and becomes 4 for INDEX, CURRENCY and FUTURE assets before the first draw.
     */
    public int scale = 2;


    /**
     * The branch for the current period sets the date pattern, label count, title and highlighted
     * button, then copies the matching static quote list. A null list shows a toast and returns
     * with cotacoes left empty and the previous chart still on screen. With at least two quotes,
     * each becomes an entry whose x is its index and whose y is its closing price. The x-axis maps
     * that index back to a date through CotacaoDateFormatter.
     */
    public final void drawQuoteChart() {

        // Cleared first so that quotes from the previous period never mix with the new ones.
        cotacoes.clear();

        String shortDateFormat = "dd/MM/yyyy";
        // Five forced x labels by default; the one-day view uses three.
        int labelCount = 5;

        if (periodo.equals("1dia")) {

            labelCount = 3;

            // One-day charts label times rather than dates and follow the device's 12/24-hour
            // setting, e.g. 14:30 with 24-hour time and 2:30 PM otherwise.
            if (DateFormat.is24HourFormat(GraficoFullScreenActivity.this)) {
                shortDateFormat = "HH:mm";
            } else {
                shortDateFormat = "h:mm a";
            }

            txtPeriodoGrafico.setText(getString(R.string._1_dia));

            selectButton(btn1Dia);

            scrollFiltro.scrollToView(btn1Dia);

            // The title and highlighted button are set before this check, so a missing list still
            // leaves this period shown as selected.
            if (QuoteChartsFragment.quotes1Day == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }

            cotacoes.addAll(QuoteChartsFragment.quotes1Day);

        } else if (periodo.equals("5dias")) {

            // getBestDateTimePattern reorders the day/month skeleton to the locale's convention,
            // so the same code gives day-first or month-first labels.
            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM");

            txtPeriodoGrafico.setText(getString(R.string._5_dias));

            selectButton(btn5Dias);

            scrollFiltro.scrollToView(btn5Dias);

            if (QuoteChartsFragment.quotes5Days == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }

            cotacoes.addAll(QuoteChartsFragment.quotes5Days);

        } else if (periodo.equals("1mes")) {

            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM");

            txtPeriodoGrafico.setText(getString(R.string._1_mes));

            selectButton(btn1Mes);

            scrollFiltro.scrollToView(btn1Mes);

            if (QuoteChartsFragment.quotes1Month == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }

            cotacoes.addAll(QuoteChartsFragment.quotes1Month);

        } else if (periodo.equals("3meses")) {

            // Periods from three months to one year label month and year; five years and longer
            // label only the year.
            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/yyyy");

            txtPeriodoGrafico.setText(getString(R.string._3_meses));

            selectButton(btn3Meses);

            scrollFiltro.scrollToView(btn3Meses);

            if (QuoteChartsFragment.quotes3Months == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }

            cotacoes.addAll(QuoteChartsFragment.quotes3Months);

        } else if (periodo.equals("6meses")) {

            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/yyyy");

            txtPeriodoGrafico.setText(getString(R.string._6_meses));

            selectButton(btn6Meses);

            scrollFiltro.scrollToView(btn6Meses);

            if (QuoteChartsFragment.quotes6Months == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }
            cotacoes.addAll(QuoteChartsFragment.quotes6Months);


        } else if (periodo.equals("1ano")) {

            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/yyyy");

            txtPeriodoGrafico.setText(getString(R.string._1_ano));

            selectButton(btn1Ano);

            scrollFiltro.scrollToView(btn1Ano);

            if (QuoteChartsFragment.quotes1Year == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }
            cotacoes.addAll(QuoteChartsFragment.quotes1Year);


        } else if (periodo.equals("acumuladoAno")) {

            // Year-to-date uses the same month/year labels as the three-month to one-year views.
            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/yyyy");

            txtPeriodoGrafico.setText(getString(R.string.acumulado_no_ano));

            selectButton(btnYearToDate);

            scrollFiltro.scrollToView(btnYearToDate);

            if (QuoteChartsFragment.quotesYearToDate == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }
            cotacoes.addAll(QuoteChartsFragment.quotesYearToDate);


        } else if (periodo.equals("5anos")) {

            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy");

            txtPeriodoGrafico.setText(getString(R.string._5_anos));

            selectButton(btn5Anos);

            scrollFiltro.scrollToView(btn5Anos);

            // The five- and ten-year views read the weekly quote lists.
            if (QuoteChartsFragment.quotes5YearsWeekly == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }
            cotacoes.addAll(QuoteChartsFragment.quotes5YearsWeekly);


        } else if (periodo.equals("10anos")) {

            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy");

            txtPeriodoGrafico.setText(getString(R.string._10_anos));

            selectButton(btn10Anos);

            scrollFiltro.scrollToView(btn10Anos);

            if (QuoteChartsFragment.quotes10YearsWeekly == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }

            cotacoes.addAll(QuoteChartsFragment.quotes10YearsWeekly);


        } else if (periodo.equals("max")) {

            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy");

            txtPeriodoGrafico.setText(getString(R.string.maximo));

            selectButton(btnMax);

            scrollFiltro.scrollToView(btnMax);

            if (QuoteChartsFragment.quotesMax == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }

            cotacoes.addAll(QuoteChartsFragment.quotesMax);

        } else {

            // Unknown period key: labelCount takes the size of the list just cleared, which is 0,
            // and the size check below then hides the chart.
            labelCount = cotacoes.size();

        }

        // A line needs at least two points. With fewer, the chart area is hidden and a toast is
        // shown instead.
        if (cotacoes.size() < 2) {

            layoutGrafico.setVisibility(View.GONE);

            Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();

            return;
        }

        // The x-axis formatter gets its own copy, so clearing cotacoes at the start of the next
        // draw does not empty the list it indexes.
        ArrayList<Cotacao> cotacoesCopia = new ArrayList<Cotacao>();

        cotacoesCopia.addAll(cotacoes);

        layoutGrafico.setVisibility(View.VISIBLE);

        // Swaps in an empty LineData and redraws, so nothing from the previous period stays
        // visible while the new data set is built.
        grafico.setData(new LineData());

        grafico.invalidate();

        ArrayList<ILineDataSet> dataSets;

        ChartData chartData;

        ArrayList yVals = new ArrayList();


        for (Object item : cotacoes) {

            // x comes from indexOf, which returns the first element equal to item; if two quotes
            // compare equal under Cotacao's equals, both get the first one's index. With distinct
            // quotes, x runs 0, 1, 2, … in list order, matching what CotacaoDateFormatter looks
            // up.
            Entry entry = new Entry(cotacoes.indexOf(item), (float) ((Cotacao) item).getFechamento());

            yVals.add(entry);

        }

        // X labels are dates looked up in the copied quotes; both y-axis formatters round to two
        // decimals.
        grafico.getXAxis().setValueFormatter(new CotacaoDateFormatter(cotacoesCopia, shortDateFormat));
        grafico.getAxisLeft().setValueFormatter(new LeftAxisDecimalFormatter());
        grafico.getAxisRight().setValueFormatter(new RightAxisDecimalFormatter());

        LineDataSet set = new LineDataSet(yVals, "cotacao");

        set.setLabel("");

        set.setColor(getResources().getColor(R.color.Amarelo));

        set.setDrawCircles(false);
        set.setValueTextSize(9f);
        set.setDrawValues(false);
        // Fill alpha is out of 255, so 25 gives a fill of roughly 10% opacity under the line.
        set.setFillAlpha(25);
        set.setDrawFilled(true);
        set.setFillColor(getResources().getColor(R.color.Amarelo));

        dataSets = new ArrayList<>();
        dataSets.add(set);
        chartData = new LineData(dataSets);

        chartData.setValueTextColor(getResources().getColor(R.color.branco));

        grafico.getAxisLeft().setTextColor(getResources().getColor(R.color.branco));
        grafico.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.branco));

        grafico.getAxisRight().setTextColor(getResources().getColor(R.color.branco));
        grafico.getAxisRight().setAxisLineColor(getResources().getColor(R.color.branco));
        grafico.getXAxis().setTextColor(getResources().getColor(R.color.branco));

        grafico.getXAxis().setAxisLineColor(getResources().getColor(R.color.branco));

        // force=true makes the library place exactly labelCount labels evenly across the axis
        // instead of choosing its own step.
        grafico.getXAxis().setLabelCount(labelCount, true);

        grafico.getLegend().setEnabled(false);

        grafico.getLegend().setTextColor(getResources().getColor(R.color.branco));


        grafico.getXAxis().setDrawLabels(true);
        grafico.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        grafico.getDescription().setEnabled(false);

        // The marker receives the live cotacoes list, not the copy, together with the asset type,
        // the period key and the scale.
        QuoteMarkerView marker = new QuoteMarkerView(itemMostrar.getTipo(), GraficoFullScreenActivity.this, cotacoes, periodo, scale);
        grafico.setMarker(marker);

        // Both axes animate over 1000 ms.
        grafico.animateY(1000);
        grafico.animateX(1000);

        grafico.setDrawBorders(false);
        grafico.getAxisRight().setDrawAxisLine(false);
        grafico.getXAxis().setDrawAxisLine(false);

        grafico.getAxisLeft().setDrawAxisLine(false);

        grafico.getAxisRight().setDrawGridLines(false);
        grafico.getAxisLeft().setDrawGridLines(true);
        grafico.getXAxis().setDrawGridLines(false);

        grafico.getAxisLeft().setDrawZeroLine(true);

        // Horizontal grid lines are dashed: dashes of length 10, gaps of 20, starting at phase 0.
        grafico.getAxisLeft().enableGridDashedLine(10f, 20f, 0f);

        grafico.getAxisRight().setEnabled(false);

        grafico.setExtraBottomOffset(10f);

        // Keeps the first and last x labels inside the chart bounds instead of centring them on
        // their points.
        grafico.getXAxis().setAvoidFirstLastClipping(true);

        grafico.setData((LineData) chartData);


    }


    /**
     * Rebuilds the comparison chart for periodo from a ComparisonFragment list of series. Unlike
     * the quote chart, there is no minimum-size check and no branch for an unknown key, so an
     * unknown key or all-empty series draw a chart with no data sets. X values are times in
     * seconds taken from each Variacao rather than list indices, and SeriesTimeFormatter prints
     * them directly.
     */
    public final void drawComparisonChart() {

        seriesData.clear();

        String shortDateFormat = "dd/MM/yyyy";
        int labelCount = 5;
        // Chooses how each point's x is built: "minuto" for the one-day view keeps the raw time
        // value, and "dia" for every other period converts it with toEpochSecondsNewYork.
        String dateOrMinute = "dia";

        if (periodo.equals("1dia")) {

            labelCount = 3;

            dateOrMinute = "minuto";


            if (DateFormat.is24HourFormat(GraficoFullScreenActivity.this)) {
                shortDateFormat = "HH:mm";
            } else {
                shortDateFormat = "h:mm a";
            }

            txtPeriodoGrafico.setText(getString(R.string._1_dia));

            selectButton(btn1Dia);

            scrollFiltro.scrollToView(btn1Dia);

            // As in the quote chart, the button is highlighted before this null check.
            if (ComparisonFragment.lista1dia == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }
            seriesData.addAll(ComparisonFragment.lista1dia);

        } else if (periodo.equals("5dias")) {

            labelCount = 5;

            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM");

            txtPeriodoGrafico.setText(getString(R.string._5_dias));

            selectButton(btn5Dias);

            scrollFiltro.scrollToView(btn5Dias);

            if (ComparisonFragment.lista5Dias == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }
            seriesData.addAll(ComparisonFragment.lista5Dias);

        } else if (periodo.equals("1mes")) {

            labelCount = 5;

            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "dd/MM");

            txtPeriodoGrafico.setText(getString(R.string._1_mes));

            selectButton(btn1Mes);

            scrollFiltro.scrollToView(btn1Mes);

            if (ComparisonFragment.lista1mes == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }
            seriesData.addAll(ComparisonFragment.lista1mes);

        } else if (periodo.equals("3meses")) {

            labelCount = 5;

            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/yyyy");

            txtPeriodoGrafico.setText(getString(R.string._3_meses));

            selectButton(btn3Meses);

            scrollFiltro.scrollToView(btn3Meses);

            if (ComparisonFragment.lista3meses == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }
            seriesData.addAll(ComparisonFragment.lista3meses);

        } else if (periodo.equals("6meses")) {

            labelCount = 5;

            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/yyyy");

            txtPeriodoGrafico.setText(getString(R.string._6_meses));

            selectButton(btn6Meses);

            scrollFiltro.scrollToView(btn6Meses);

            if (ComparisonFragment.lista6meses == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }
            seriesData.addAll(ComparisonFragment.lista6meses);


        } else if (periodo.equals("1ano")) {

            labelCount = 5;

            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/yyyy");

            txtPeriodoGrafico.setText(getString(R.string._1_ano));

            selectButton(btn1Ano);

            scrollFiltro.scrollToView(btn1Ano);

            if (ComparisonFragment.lista1ano == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }
            seriesData.addAll(ComparisonFragment.lista1ano);


        } else if (periodo.equals("acumuladoAno")) {

            labelCount = 5;

            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/yyyy");

            txtPeriodoGrafico.setText(getString(R.string.acumulado_no_ano));

            selectButton(btnYearToDate);

            scrollFiltro.scrollToView(btnYearToDate);

            if (ComparisonFragment.listaAno == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }
            seriesData.addAll(ComparisonFragment.listaAno);


        } else if (periodo.equals("5anos")) {

            labelCount = 5;

            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy");

            txtPeriodoGrafico.setText(getString(R.string._5_anos));

            selectButton(btn5Anos);

            scrollFiltro.scrollToView(btn5Anos);

            if (ComparisonFragment.lista5anos == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }
            seriesData.addAll(ComparisonFragment.lista5anos);


        } else if (periodo.equals("10anos")) {

            labelCount = 5;

            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy");

            txtPeriodoGrafico.setText(getString(R.string._10_anos));

            selectButton(btn10Anos);

            scrollFiltro.scrollToView(btn10Anos);

            if (ComparisonFragment.lista10anos == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }
            seriesData.addAll(ComparisonFragment.lista10anos);


        } else if (periodo.equals("max")) {

            labelCount = 5;

            shortDateFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyy");

            txtPeriodoGrafico.setText(getString(R.string.maximo));

            selectButton(btnMax);

            scrollFiltro.scrollToView(btnMax);

            if (ComparisonFragment.listaMaximo == null) {
                Toast.makeText(GraficoFullScreenActivity.this, R.string.graficos_full_screen_indisponiveis, Toast.LENGTH_LONG).show();
                return;
            }
            seriesData.addAll(ComparisonFragment.listaMaximo);

        }

        layoutGrafico.setVisibility(View.VISIBLE);

        grafico.setData(new LineData());

        grafico.invalidate();

        // Pinch zoom and clicks are turned off only in comparison mode; the quote chart keeps the
        // library defaults.
        grafico.setPinchZoom(false);

        grafico.setClickable(false);

        ArrayList<ILineDataSet> dataSets;

        dataSets = new ArrayList<>();

        // i counts every inner list, including skipped empty ones, so colors stay tied to
        // positions. If series 1 is empty, series 2 still gets the position-2 color rather than
        // the position-1 color.
        for (int i = 0; i < seriesData.size(); i++) {

            // Empty series are skipped, which also keeps serie.get(0) below from failing.
            if (((List) seriesData.get(i)).size() > 0) {

                ArrayList serie = new ArrayList<Variacao>();

                serie.addAll((Collection) seriesData.get(i));

                ArrayList yVals = new ArrayList();

                for (Object item : serie) {

                    Entry entry;

                    // Daily series are placed on the start of their day
                    if (dateOrMinute.equals("dia")) {

                        entry = new Entry(MoneyFormatter.toEpochSecondsNewYork(((Variacao) item).getData()), ((Variacao) item).getValor());

                    } else {

                        // One-day series use their raw time value as x.
                        entry = new Entry(((Variacao) item).getData(), ((Variacao) item).getValor());

                    }

                    yVals.add(entry);

                }

                // The legend label comes from the first point's nome, so that point's name stands
                // for the whole series.
                LineDataSet set = new LineDataSet(yVals, ((Variacao) serie.get(0)).getNome());

                set.setLabel(((Variacao) serie.get(0)).getNome());

                // Positions 0 to 4 each get their own color resource. A series at position 5 or
                // later gets no setColor call and keeps the LineDataSet default.
                if (i == 0) {
                    set.setColor(getResources().getColor(R.color.materialAmarelo));
                }
                if (i == 1) {
                    set.setColor(getResources().getColor(R.color.materialAzul));
                }
                if (i == 2) {
                    set.setColor(getResources().getColor(R.color.materialVermelho));
                }
                if (i == 3) {
                    set.setColor(getResources().getColor(R.color.materialVerde));
                }
                if (i == 4) {
                    set.setColor(getResources().getColor(R.color.materialLilas));
                }

                set.setDrawCircles(false);
                set.setValueTextSize(9f);
                set.setDrawValues(false);
                set.setFillAlpha(25);
                set.setDrawFilled(true);

                // Fill colors follow the same position rule as the line colors.
                if (i == 0) {
                    set.setFillColor(getResources().getColor(R.color.materialAmarelo));
                }
                if (i == 1) {
                    set.setFillColor(getResources().getColor(R.color.materialAzul));
                }
                if (i == 2) {
                    set.setFillColor(getResources().getColor(R.color.materialVermelho));
                }
                if (i == 3) {
                    set.setFillColor(getResources().getColor(R.color.materialVerde));
                }
                if (i == 4) {
                    set.setFillColor(getResources().getColor(R.color.materialLilas));
                }

                dataSets.add(set);

            }

        }

        // Y axes here show whole-number percentages instead of two-decimal prices.
        grafico.getXAxis().setValueFormatter(new SeriesTimeFormatter(shortDateFormat));
        grafico.getAxisLeft().setValueFormatter(new LeftAxisPercentFormatter());
        grafico.getAxisRight().setValueFormatter(new RightAxisPercentFormatter());


        ChartData chartData = new LineData(dataSets);

        chartData.setValueTextColor(getResources().getColor(R.color.branco));

        grafico.getAxisLeft().setTextColor(getResources().getColor(R.color.branco));
        grafico.getAxisLeft().setAxisLineColor(getResources().getColor(R.color.branco));

        grafico.getAxisRight().setTextColor(getResources().getColor(R.color.branco));
        grafico.getAxisRight().setAxisLineColor(getResources().getColor(R.color.branco));
        grafico.getXAxis().setTextColor(getResources().getColor(R.color.branco));

        grafico.getXAxis().setAxisLineColor(getResources().getColor(R.color.branco));

        grafico.getXAxis().setLabelCount(labelCount, true);

        grafico.getLegend().setTextColor(getResources().getColor(R.color.branco));

        // The legend stays enabled in this mode, with one entry per series, and wraps when the
        // names do not fit on one line.
        grafico.getLegend().setWordWrapEnabled(true);

        grafico.getXAxis().setDrawLabels(true);
        grafico.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

        grafico.getDescription().setEnabled(false);

        // The marker gets the live seriesData list and the period key.
        ChartMarkerView marker = new ChartMarkerView(GraficoFullScreenActivity.this, seriesData, periodo);
        grafico.setMarker(marker);

        grafico.animateY(1000);
        grafico.animateX(1000);

        grafico.setDrawBorders(false);
        grafico.getAxisRight().setDrawAxisLine(false);
        grafico.getXAxis().setDrawAxisLine(false);

        grafico.getAxisLeft().setDrawAxisLine(false);

        grafico.getAxisRight().setDrawGridLines(false);
        grafico.getAxisLeft().setDrawGridLines(true);
        grafico.getXAxis().setDrawGridLines(false);

        grafico.getAxisLeft().setDrawZeroLine(true);

        grafico.getAxisLeft().enableGridDashedLine(10f, 20f, 0f);

        grafico.getAxisRight().setEnabled(false);

        grafico.setExtraBottomOffset(10f);

        grafico.getXAxis().setAvoidFirstLastClipping(true);

        grafico.setData((LineData) chartData);

        // Makes the chart recompute its ranges from the new data sets before the next draw.
        grafico.notifyDataSetChanged();

    }


    /**
     * Default look for a period button: white text on the menu background.
     */
    public final void unselectButton(TextView button) {
        button.setTextColor(Color.WHITE);
        button.setBackground(ContextCompat.getDrawable(this, R.drawable.botao_menu));
    }


    /**
     * Highlighted look: black text on the yellow background. selectPeriod and onCreate run
     * resetButtons before the draw methods call this, so only the current period's button stays
     * highlighted.
     */
    public final void selectButton(TextView button) {
        button.setTextColor(Color.BLACK);
        button.setBackground(ContextCompat.getDrawable(this, R.drawable.background_btn_amarelo));
    }

    /**
     * Reads the mode from the intent, binds the views and period buttons, and shows only the
     * buttons whose static list is usable. The first draw is deferred to a posted task because it
     * needs the parent's measured size.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grafico_full_screen);


        prefs = new PreferenceStore(this);

        tipo = "padrao";

        // Any "tipo" extra, whatever its value, switches to comparison mode.
        if (getIntent().hasExtra("tipo")) {
            tipo = "comparacao";
        }

        scrollFiltro = findViewById(R.id.scrollFiltro);
        layoutPaiGrafico = findViewById(R.id.layoutPaiGrafico);

        layoutGrafico = findViewById(R.id.layoutGrafico);

        layoutGrafico.setOnClickListener(new ChartClickListener(this, 0));

        grafico = findViewById(R.id.grafico);
        txtNomeAtivo = findViewById(R.id.txtNomeAtivo);

        txtNomeAtivo.setText("");

        btnCompartilharGrafico = findViewById(R.id.btnCompartilharGrafico);

        btnCompartilharGrafico.setOnClickListener(new ChartClickListener(this, 1));

        txtPeriodoGrafico = findViewById(R.id.txtPeriodoGrafico);

        txtPeriodoGrafico.setText("");

        btn1Dia = findViewById(R.id.btn1Dia);

        btn1Dia.setOnClickListener(new ChartRangeClickListener(this, 1));

        btn5Dias = findViewById(R.id.btn5Dias);

        btn5Dias.setOnClickListener(new ChartPeriodClickListener(this, 1));

        btn1Mes = findViewById(R.id.btn1Mes);

        btn1Mes.setOnClickListener(new ChartClickListener(this, 2));

        btn3Meses = findViewById(R.id.btn3Meses);

        btn3Meses.setOnClickListener(new ChartRangeClickListener(this, 2));

        btn6Meses = findViewById(R.id.btn6Meses);

        btn6Meses.setOnClickListener(new ChartPeriodClickListener(this, 2));

        btnYearToDate = findViewById(R.id.btnYearToDate);

        btnYearToDate.setOnClickListener(new ChartClickListener(this, 3));

        btn1Ano = findViewById(R.id.btn1Ano);

        btn1Ano.setOnClickListener(new ChartRangeClickListener(this, 3));

        btn5Anos = findViewById(R.id.btn5Anos);

        btn5Anos.setOnClickListener(new ChartPeriodClickListener(this, 3));

        btn10Anos = findViewById(R.id.btn10Anos);

        btn10Anos.setOnClickListener(new ChartRangeClickListener(this, 0));

        btnMax = findViewById(R.id.btnMax);

        btnMax.setOnClickListener(new ChartPeriodClickListener(this, 0));

        if (tipo.equals("padrao")) {

            // Quote buttons need more than two quotes (at least three), which is stricter than the
            // two that drawQuoteChart itself requires.
            if (QuoteChartsFragment.quotes1Day != null && QuoteChartsFragment.quotes1Day.size() > 2) {
                btn1Dia.setVisibility(View.VISIBLE);
            } else {
                btn1Dia.setVisibility(View.GONE);
            }

            if (QuoteChartsFragment.quotes5Days != null && QuoteChartsFragment.quotes5Days.size() > 2) {
                btn5Dias.setVisibility(View.VISIBLE);
            } else {
                btn5Dias.setVisibility(View.GONE);
            }

            if (QuoteChartsFragment.quotes1Month != null && QuoteChartsFragment.quotes1Month.size() > 2) {
                btn1Mes.setVisibility(View.VISIBLE);
            } else {
                btn1Mes.setVisibility(View.GONE);
            }

            if (QuoteChartsFragment.quotes3Months != null && QuoteChartsFragment.quotes3Months.size() > 2) {
                btn3Meses.setVisibility(View.VISIBLE);
            } else {
                btn3Meses.setVisibility(View.GONE);
            }

            if (QuoteChartsFragment.quotes6Months != null && QuoteChartsFragment.quotes6Months.size() > 2) {
                btn6Meses.setVisibility(View.VISIBLE);
            } else {
                btn6Meses.setVisibility(View.GONE);
            }

            if (QuoteChartsFragment.quotesYearToDate != null && QuoteChartsFragment.quotesYearToDate.size() > 2) {
                btnYearToDate.setVisibility(View.VISIBLE);
            } else {
                btnYearToDate.setVisibility(View.GONE);
            }

            if (QuoteChartsFragment.quotes1Year != null && QuoteChartsFragment.quotes1Year.size() > 2) {
                btn1Ano.setVisibility(View.VISIBLE);
            } else {
                btn1Ano.setVisibility(View.GONE);
            }

            if (QuoteChartsFragment.quotes5YearsWeekly != null && QuoteChartsFragment.quotes5YearsWeekly.size() > 2) {
                btn5Anos.setVisibility(View.VISIBLE);
            } else {
                btn5Anos.setVisibility(View.GONE);
            }

            if (QuoteChartsFragment.quotes10YearsWeekly != null && QuoteChartsFragment.quotes10YearsWeekly.size() > 2) {
                btn10Anos.setVisibility(View.VISIBLE);
            } else {
                btn10Anos.setVisibility(View.GONE);
            }

            if (QuoteChartsFragment.quotesMax != null && QuoteChartsFragment.quotesMax.size() > 2) {
                btnMax.setVisibility(View.VISIBLE);
            } else {
                btnMax.setVisibility(View.GONE);
            }

        } else {

            // In comparison mode only the one-day and five-day lists must also be non-empty.
            // Longer periods need only a non-null list, so an empty one still shows its button and
            // draws an empty chart.
            if (ComparisonFragment.lista1dia != null && !ComparisonFragment.lista1dia.isEmpty()) {
                btn1Dia.setVisibility(View.VISIBLE);
            } else {
                btn1Dia.setVisibility(View.GONE);
            }

            if (ComparisonFragment.lista5Dias != null && !ComparisonFragment.lista5Dias.isEmpty()) {
                btn5Dias.setVisibility(View.VISIBLE);
            } else {
                btn5Dias.setVisibility(View.GONE);
            }

            if (ComparisonFragment.lista1mes != null) {
                btn1Mes.setVisibility(View.VISIBLE);
            } else {
                btn1Mes.setVisibility(View.GONE);
            }

            if (ComparisonFragment.lista3meses != null) {
                btn3Meses.setVisibility(View.VISIBLE);
            } else {
                btn3Meses.setVisibility(View.GONE);
            }

            if (ComparisonFragment.lista6meses != null) {
                btn6Meses.setVisibility(View.VISIBLE);
            } else {
                btn6Meses.setVisibility(View.GONE);
            }

            if (ComparisonFragment.listaAno != null) {
                btnYearToDate.setVisibility(View.VISIBLE);
            } else {
                btnYearToDate.setVisibility(View.GONE);
            }

            if (ComparisonFragment.lista1ano != null) {
                btn1Ano.setVisibility(View.VISIBLE);
            } else {
                btn1Ano.setVisibility(View.GONE);
            }

            if (ComparisonFragment.lista5anos != null) {
                btn5Anos.setVisibility(View.VISIBLE);
            } else {
                btn5Anos.setVisibility(View.GONE);
            }

            if (ComparisonFragment.lista10anos != null) {
                btn10Anos.setVisibility(View.VISIBLE);
            } else {
                btn10Anos.setVisibility(View.GONE);
            }

            if (ComparisonFragment.listaMaximo == null) {
                btnMax.setVisibility(View.GONE);
            } else {
                btnMax.setVisibility(View.VISIBLE);
            }

        }

        // This preference hides the ten-year button in both modes and overrides the visibility set
        // above.
        if (prefs.getString("servidor").equals("apiInvestApp")) {
            btn10Anos.setVisibility(View.GONE);
        }

        // Must be present, since both draw methods call periodo.equals without a null check.
        periodo = getIntent().getStringExtra("periodo");

        if (!tipo.equals("comparacao")) {

            // Quote mode requires "itemMostrar" and "scale" extras. The cast unboxes scale, so a
            // missing "scale" extra throws NullPointerException.
            itemMostrar = (ItemMostrar) getIntent().getExtras().get("itemMostrar");

            scale = (int) getIntent().getExtras().get("scale");

        }

        // Created after the intent is read and before the posted draw, which clears and refills
        // them.
        cotacoes = new ArrayList<Cotacao>();
        seriesData = new ArrayList<ArrayList<Variacao>>();

        // Needs the buttons bound above; gives every period button its unselected look before the
        // draw highlights one.
        resetButtons();

        // Size the chart to its parent once the layout has been measured
        layoutPaiGrafico.post(new Runnable() {

            @Override
            public void run() {

                ViewGroup.LayoutParams params = grafico.getLayoutParams();
                params.height = layoutPaiGrafico.getHeight();
                params.width = layoutPaiGrafico.getWidth();
                grafico.setLayoutParams(params);

                if (tipo.equals("comparacao")) {

                    // Comparison mode sets no asset title, so txtNomeAtivo stays blank as set
                    // earlier.
                    drawComparisonChart();

                } else {

                    // The title and scale depend on the asset type. Scale is set here, before
                    // drawQuoteChart hands it to the marker.
                    if (itemMostrar.getTipo().equals("INDEX")) {

                        scale = 4;

                        txtNomeAtivo.setText(itemMostrar.getNome());

                    } else if (itemMostrar.getTipo().equals("CURRENCY")) {

                        scale = 4;

                        // A code of six or more characters shows its first three and next three
                        // characters split by a slash, e.g. "ABCDEF" becomes "ABC/DEF". A shorter
                        // code shows only its first three characters.
                        if (itemMostrar.getCodigo().length() > 5) {
                            txtNomeAtivo.setText(itemMostrar.getCodigo().substring(0, 3) + "/" + itemMostrar.getCodigo().substring(3, 6));
                        } else {
                            txtNomeAtivo.setText(itemMostrar.getCodigo().substring(0, 3));
                        }

                    } else if (itemMostrar.getTipo().equals("FUTURE")) {

                        scale = 4;

                        txtNomeAtivo.setText(itemMostrar.getNome());
                    } else if (itemMostrar.getTipo().equals("EQUITY")) {

                        // Everything from the first dot on is dropped, e.g. "ABC3.XY" shows as
                        // "ABC3".
                        if (itemMostrar.getCodigo().contains(".")) {
                            txtNomeAtivo.setText(itemMostrar.getCodigo().substring(0, itemMostrar.getCodigo().indexOf(".")));
                        } else {
                            txtNomeAtivo.setText(itemMostrar.getCodigo());
                        }

                    } else {

                        // ETF and any other type show the plain code
                        txtNomeAtivo.setText(itemMostrar.getCodigo());

                    }

                    // Runs only after the title and scale have been set for the asset type.
                    drawQuoteChart();
                }

            }
        });


    }


    /**
     * Stores the key, clears all highlights, highlights textView and redraws in the current mode.
     * The draw method highlights the button for the key again, so if textView is not that button,
     * both end up highlighted.
     */
    public final void selectPeriod(TextView textView, String period) {

        periodo = period;

        resetButtons();

        selectButton(textView);

        if (tipo.equals("comparacao")) {

            drawComparisonChart();

        } else {

            drawQuoteChart();

        }

    }


    /**
     * Gives all ten period buttons the unselected look.
     */
    public final void resetButtons() {

        unselectButton(btn1Dia);
        unselectButton(btn5Dias);
        unselectButton(btn1Mes);
        unselectButton(btn3Meses);
        unselectButton(btn6Meses);
        unselectButton(btnYearToDate);
        unselectButton(btn1Ano);
        unselectButton(btn5Anos);
        unselectButton(btn10Anos);
        unselectButton(btnMax);

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The bundle is emptied after the superclass fills it, so no saved state, view state
        // included, comes back on recreation. The screen is rebuilt from the intent extras and the
        // static lists.
        outState.clear();
    }


}
