/*
 * Applies the results of background work to a screen on the main thread. The caller picks the job
 * with kind and passes the object that holds the results as target; each case casts target to the
 * type it expects and reads the fields the background work filled in. Case 2 also starts the next
 * step of the global wallet load: a new fetch thread whose results arrive through the
 * DispatchListener it registers. Case 7 builds the line chart from the fragment's consolidated
 * returns list.
 */
package app.tasks;

import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.View;

import app.clicklisteners.ApiClient;
import app.input.DispatchListener;
import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.PortfolioProfitabilityThread;
import app.portfolio.ui.WalletFragment;
import app.quotes.CambioFragment;
import app.util.NetworkUtils;
import app.wallet.CarteiraDialogHost;
import app.wallet.Quote;
import app.wallet.QuoteFetchTask;
import app.wallet.WalletItem;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.quatetia.appinvest.Entidades.RentabilidadeCarteiraConsolidada;
import com.quatetia.appinvest.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import news.NewsFragment;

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
            // Global wallet quotes read: one row per holding, priced in the quote's currency;
            // DispatchListener converts them into the wallet currency ("moedaCarteira") once the
            // rates arrive, and shows the list.
            case 2: {
                CarteiraDialogHost host = (CarteiraDialogHost) target;
                host.refreshLayout.setRefreshing(false);
                // The previous rows stay in resultItems, so the adapter flashes changed prices.
                host.resultItems.clear();
                host.resultItems.addAll(host.items);
                host.items.clear();
                // host.quotes is cast without a check, so any element that is not a Quote throws
                // ClassCastException here.
                for (Quote quote : (List<Quote>) host.quotes) {
                    WalletItem item = new WalletItem();
                    item.code = quote.symbol;
                    item.name = quote.name;
                    item.quantity = quote.quantity;
                    item.currentQuotePrice = quote.price;
                    item.previousQuotePrice = quote.previousClose;
                    item.originalCurrencyCode = quote.currency;
                    item.exchange = quote.exchangeName;
                    item.exchangeCode = quote.exchange;
                    item.type = quote.quoteType;
                    // A quote with zero or negative decimal places gets 2, e.g. 0 becomes 2 and 4
                    // stays 4.
                    item.precision = quote.decimalPlaces > 0 ? quote.decimalPlaces : 2;
                    item.lastUpdate = quote.updateTime;
                    item.displayName = quote.country;
                    host.items.add(item);
                }
                // With no holdings there is nothing to convert, so the empty panel shows and no
                // fetch thread starts.
                if (host.items.isEmpty()) {
                    host.loadingLayout.setVisibility(View.GONE);
                    host.contentLayout.setVisibility(View.GONE);
                    host.emptyLayout.setVisibility(View.VISIBLE);
                    break;
                }
                // The client gets its DispatchListener before the fetch thread starts, so the
                // listener is in place by the time the thread runs.
                host.task = new ApiClient();
                host.task.setCallback(new DispatchListener(host, 1));
                // Mode 0 only when the saved server is exactly "yahoo"; any other value gives mode
                // 1.
                int mode = host.preferenceStore.getString("servidor").equals("yahoo") ? 0 : 1;
                new Thread(new QuoteFetchTask(host, host.preferenceStore, new ArrayList(), host.currencies, mode)).start();
                break;
            }
            // Currency pairs fetched. When nothing came back for the saved pairs, the retry panel
            // shows and the list and its time stay.
            case 3: {
                CambioFragment fragment = (CambioFragment) target;
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.loadRetryLayout.setVisibility(View.GONE);
                fragment.swipeRefresh.setRefreshing(false);
                // The retry panel needs both an empty result and at least one saved pair; with no
                // saved pairs, the content shows an empty list instead.
                if ((fragment.quoteItems == null || fragment.quoteItems.isEmpty()) && !fragment.savedItems.isEmpty()) {
                    fragment.contentLayout.setVisibility(View.GONE);
                    fragment.retryLayout.setVisibility(View.VISIBLE);
                    break;
                }
                fragment.retryLayout.setVisibility(View.GONE);
                fragment.contentLayout.setVisibility(View.VISIBLE);
                // The rows shown so far become the previous values the adapter flashes against.
                fragment.listBuffer.clear();
                fragment.listBuffer.addAll(fragment.adapterItems);
                fragment.adapterItems.clear();
                if (fragment.quoteItems != null) {
                    fragment.adapterItems.addAll(fragment.quoteItems);
                }
                fragment.adapter.notifyDataSetChanged();
                // Follows the device clock setting, e.g. 14:05 on a 24-hour device and 02:05 PM
                // otherwise.
                String timeFormat = DateFormat.is24HourFormat(fragment.getContext()) ? "HH:mm" : "hh:mm a";
                fragment.updateText.setText(fragment.getString(R.string.atualizado_as) + " " + new SimpleDateFormat(timeFormat, Locale.getDefault()).format(Calendar.getInstance().getTime()));
                break;
            }
            // News list fetched: the list or its empty text is shown.
            case 4: {
                NewsFragment fragment = (NewsFragment) target;
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.emptyText.setVisibility(fragment.newsList.isEmpty() ? View.VISIBLE : View.GONE);
                fragment.swipeLayout.setRefreshing(false);
                fragment.newsAdapter.notifyDataSetChanged();
                break;
            }
            // The consent cookie is set: the news scrape starts with it.
            case 5:
                NewsFragment.fetchOrFallback((NewsFragment) target, false);
                break;
            // MEUS ATIVOS: the sort order saved by FilterSelectedListener is selected again.
            case 6: {
                WalletFragment fragment = (WalletFragment) target;
                // Restores the saved position of the sort spinner from storage.
                fragment.filterSpinner.setSelection(NetworkUtils.getInt(fragment.getActivity(), "posicaoFiltro"));
                break;
            }
            // Consolidated portfolio return computed: the summary's line chart, one point a day.
            case 7: {
                CarteiraFragment fragment = ((PortfolioProfitabilityThread) target).fragment;
                List<RentabilidadeCarteiraConsolidada> consolidadas = fragment.consolidadas;
                ArrayList<Entry> entradas = new ArrayList<>();
                // The x value of each point is its index in consolidadas, and the axis formatter
                // relies on that.
                for (int i = 0; i < consolidadas.size(); i++) {
                    // Float.parseFloat needs a dot-decimal string such as "1.5"; a value like
                    // "1,5" throws NumberFormatException.
                    entradas.add(new Entry(i, Float.parseFloat(consolidadas.get(i).getRentabilidadeCalculada())));
                }
                LineDataSet dataSet = new LineDataSet(entradas, "Rentabilidade");
                dataSet.setColor(Color.rgb(241, 196, 15));
                dataSet.setDrawCircles(false);
                dataSet.setDrawValues(false);
                // The formatter keeps consolidadas and casts each axis value to an int index, so a
                // label at 2.7 reads entry 2.
                fragment.graficoRentabilidade.getXAxis().setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        // "dd/MM" of the point's "dd/MM/yyyy" date.
                        return consolidadas.get((int) value).getDataFormatada().substring(0, 5);
                    }
                });
                fragment.graficoRentabilidade.getXAxis().setTextColor(Color.WHITE);
                fragment.graficoRentabilidade.getAxisLeft().setTextColor(Color.WHITE);
                // Only the left axis shows values; the right axis, the description and the legend
                // are turned off.
                fragment.graficoRentabilidade.getAxisRight().setEnabled(false);
                fragment.graficoRentabilidade.getDescription().setEnabled(false);
                fragment.graficoRentabilidade.getLegend().setEnabled(false);
                ArrayList<ILineDataSet> linhas = new ArrayList<>();
                linhas.add(dataSet);
                fragment.graficoRentabilidade.setData(new LineData(linhas));
                fragment.graficoRentabilidade.invalidate();
                // The chart and its buttons are shown only after the data is set.
                fragment.layoutGraficoRentabilidade.setVisibility(View.VISIBLE);
                fragment.layoutBotoesRentabilidade.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
}
