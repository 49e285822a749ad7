package app.tasks;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.clicklisteners.ApiClient;
import app.money.MoneyFormatter;
import app.money.SortOption;
import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.PortfolioProfitabilityThread;
import app.portfolio.ui.WalletFragment;
import app.util.NetworkUtils;
import app.wallet.CarteiraDialogHost;
import app.wallet.CurrencyRate;
import app.wallet.FlashUpdateListener;
import app.wallet.Quote;
import app.wallet.QuoteFetchTask;
import app.wallet.WalletItem;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.quatetia.appinvest.AppGlobal.Entidades.Moeda;
import com.quatetia.appinvest.Entidades.RentabilidadeCarteiraConsolidada;
import com.quatetia.appinvest.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Screen update posted to the main thread once background work is done; kind chooses the screen
 * and target is the object that did the work.
 */
public final class UiRefreshTask implements Runnable {
    public final Object target;
    public final int kind;

    public UiRefreshTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Global wallet quotes read: their currencies are converted into the wallet currency
            // ("moedaCarteira") before the list is shown.
            case 2: {
                CarteiraDialogHost host = (CarteiraDialogHost) target;
                host.task = new ApiClient();
                host.task.setCallback(rates -> mostrarCarteira(host, (List<CurrencyRate>) rates));
                int mode = host.preferenceStore.getString("servidor").equals("yahoo") ? 0 : 1;
                new Thread(new QuoteFetchTask(host, host.preferenceStore, new ArrayList(), host.currencies, mode)).start();
                break;
            }
            // MEUS ATIVOS: the sort order saved by FilterSelectedListener is selected again.
            case 6: {
                WalletFragment fragment = (WalletFragment) target;
                fragment.filterSpinner.setSelection(NetworkUtils.getInt(fragment.getActivity(), "posicaoFiltro"));
                break;
            }
            // Consolidated portfolio return computed: the summary's line chart, one point a day.
            case 7: {
                CarteiraFragment fragment = ((PortfolioProfitabilityThread) target).fragment;
                List<RentabilidadeCarteiraConsolidada> consolidadas = fragment.consolidadas;
                ArrayList<Entry> entradas = new ArrayList<>();
                for (int i = 0; i < consolidadas.size(); i++) {
                    entradas.add(new Entry(i, Float.parseFloat(consolidadas.get(i).getRentabilidadeCalculada())));
                }
                LineDataSet dataSet = new LineDataSet(entradas, "Rentabilidade");
                dataSet.setColor(Color.rgb(241, 196, 15));
                dataSet.setDrawCircles(false);
                dataSet.setDrawValues(false);
                fragment.graficoRentabilidade.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        // "dd/MM" of the point's "dd/MM/yyyy" date.
                        return consolidadas.get((int) value).getDataFormatada().substring(0, 5);
                    }
                });
                fragment.graficoRentabilidade.getXAxis().setTextColor(Color.WHITE);
                fragment.graficoRentabilidade.getAxisLeft().setTextColor(Color.WHITE);
                fragment.graficoRentabilidade.getAxisRight().setEnabled(false);
                fragment.graficoRentabilidade.getDescription().setEnabled(false);
                fragment.graficoRentabilidade.getLegend().setEnabled(false);
                ArrayList<ILineDataSet> linhas = new ArrayList<>();
                linhas.add(dataSet);
                fragment.graficoRentabilidade.setData(new LineData(linhas));
                fragment.graficoRentabilidade.invalidate();
                fragment.layoutGraficoRentabilidade.setVisibility(View.VISIBLE);
                fragment.layoutBotoesRentabilidade.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Builds the wallet rows from the quotes and the rates, then shows the total, the day's change
     * and the list. The previous rows stay in resultItems, so the adapter flashes changed prices.
     */
    public static Boolean mostrarCarteira(CarteiraDialogHost host, List<CurrencyRate> rates) {
        host.refreshLayout.setRefreshing(false);
        host.loadingLayout.setVisibility(View.GONE);
        if (rates == null) {
            host.contentLayout.setVisibility(View.GONE);
            host.retryLayout.setVisibility(View.VISIBLE);
            return Boolean.TRUE;
        }
        host.retryLayout.setVisibility(View.GONE);
        host.resultItems.clear();
        host.resultItems.addAll(host.items);
        host.items.clear();
        BigDecimal totalAnterior = host.total;
        BigDecimal total = new BigDecimal("0");
        BigDecimal variacaoTotal = new BigDecimal("0");
        for (Quote quote : (List<Quote>) host.quotes) {
            BigDecimal taxa = new BigDecimal("1");
            for (CurrencyRate rate : rates) {
                if (rate.currency.equals(quote.currency)) {
                    taxa = rate.value;
                }
            }
            WalletItem item = new WalletItem();
            item.code = quote.symbol;
            item.name = quote.name;
            item.quantity = quote.quantity;
            item.currentQuotePrice = quote.price.multiply(taxa);
            item.previousQuotePrice = quote.previousClose.multiply(taxa);
            item.variation = item.currentQuotePrice.subtract(item.previousQuotePrice);
            item.totalValue = item.currentQuotePrice.multiply(new BigDecimal(item.quantity));
            item.totalVariation = item.variation.multiply(new BigDecimal(item.quantity));
            item.variationPercent = item.previousQuotePrice.signum() == 0 ? new BigDecimal("0")
                    : item.variation.multiply(new BigDecimal("100")).divide(item.previousQuotePrice, 4, RoundingMode.HALF_UP);
            item.originalCurrencyCode = quote.currency;
            item.exchange = quote.exchangeName;
            item.exchangeCode = quote.exchange;
            item.type = quote.quoteType;
            item.precision = quote.decimalPlaces > 0 ? quote.decimalPlaces : 2;
            item.lastUpdate = quote.updateTime;
            item.displayName = quote.country;
            host.items.add(item);
            total = total.add(item.totalValue);
            variacaoTotal = variacaoTotal.add(item.totalVariation);
        }
        host.total = total;
        if (host.items.isEmpty()) {
            host.contentLayout.setVisibility(View.GONE);
            host.emptyLayout.setVisibility(View.VISIBLE);
            return Boolean.TRUE;
        }
        Moeda moeda = MoneyFormatter.findCurrency(host.context, host.preferenceStore.getString("moedaCarteira"));
        TextView simbolo;
        if (moeda.getPosicaoSimbolo().equals("dir")) {
            host.leftCurrencySymbol.setVisibility(View.GONE);
            simbolo = host.rightCurrencySymbol;
        } else {
            host.rightCurrencySymbol.setVisibility(View.GONE);
            simbolo = host.leftCurrencySymbol;
        }
        simbolo.setVisibility(View.VISIBLE);
        simbolo.setText(moeda.getSimbolo());
        host.totalValueText.setText(MoneyFormatter.formatDecimal(total, 2));
        BigDecimal totalOntem = total.subtract(variacaoTotal);
        BigDecimal percentual = totalOntem.signum() == 0 ? new BigDecimal("0")
                : variacaoTotal.multiply(new BigDecimal("100")).divide(totalOntem, 4, RoundingMode.HALF_UP);
        host.variationText.setText(MoneyFormatter.formatCurrency(moeda, variacaoTotal, 2) + " (" + MoneyFormatter.formatSignedPercent(percentual) + ")");
        int cor = variacaoTotal.signum() > 0 ? R.color.verdeLucro : variacaoTotal.signum() < 0 ? R.color.vermelhoPrejuizo : R.color.branco;
        host.variationText.setTextColor(host.context.getResources().getColor(cor));
        // The total flashes green or red when it changed since the previous load.
        if (totalAnterior != null && totalAnterior.signum() != 0 && total.compareTo(totalAnterior) != 0) {
            int inicio = host.context.getResources().getColor(total.compareTo(totalAnterior) > 0 ? R.color.verdeLucro : R.color.vermelhoPrejuizo);
            ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), inicio, 0);
            animator.setDuration(2000L);
            animator.addUpdateListener(new FlashUpdateListener(host, 1));
            animator.start();
        }
        host.sortItems(((SortOption) host.sortSpinner.getSelectedItem()).order);
        host.adapter.notifyDataSetChanged();
        host.lastUpdatedText.setText(MessageFormat.format(host.getString(R.string.last_update_three_points),
                new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime())));
        host.emptyLayout.setVisibility(View.GONE);
        host.contentLayout.setVisibility(View.VISIBLE);
        host.topLayout.setVisibility(View.VISIBLE);
        return Boolean.TRUE;
    }
}
