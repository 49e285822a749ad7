/*
 * Runnable that applies a background task's result on the UI thread. A worker builds one with a
 * kind, the object that posted it and that object's data, then hands it to Activity.runOnUiThread,
 * as ExchangeTabFragment.RatesThread does with kind 0 and its quote list. run switches on kind,
 * casts target and payload to the types that branch expects, and writes straight into the screen's
 * public views, lists and adapters. A kind matching no case does nothing, and a target or payload
 * of the wrong type for its kind throws ClassCastException.
 */
package market;

import android.view.View;
import android.widget.Toast;

import app.comparison.BannerAdListener;
import app.portfolio.ui.CarteiraFragment;
import app.quote.charts.AdLoadedListener;
import app.quote.charts.NewsLoadThread;
import app.quotes.SearchFragment;

import com.quatetia.appinvest.AppGlobal.AbaComparacao.BuscarAtivosActivity;
import com.quatetia.appinvest.Entidades.ListaCarteiras;
import com.google.android.gms.ads.AdView;

import app.orm.DatabaseHelper;


import incometax.IncomeTaxFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;



public final class AdLoadRunnable implements Runnable {
    /**
     * Selects the branch in run; each value expects its own target and payload types.
     */
    public final int kind;
    /**
     * The thread, listener, fragment or activity that posted the update; branches reach the views
     * through its fragment field or directly.
     */
    public final java.lang.Object target;
    /**
     * The data to show: a list of rows, an AdView or an Exception, depending on kind.
     */
    public final java.lang.Object payload;

    public AdLoadRunnable(int kind, java.lang.Object target, java.lang.Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ExchangeTabFragment.RatesThread task = ((ExchangeTabFragment.RatesThread) target);
                List rates = (List) payload;
                // The loading view, content view and refresh spinner are reset before the size
                // check, so they change even when the fetch produced nothing.
                task.fragment.loadingLayout.setVisibility(View.GONE);
                task.fragment.contentLayout.setVisibility(View.VISIBLE);
                task.fragment.swipeRefreshLayout.setRefreshing(false);
                // Only a non-empty list replaces items and the timestamp; an empty one, such as
                // after a failure on the first symbol, leaves the previous rows and "Última
                // atualização" text on screen.
                if (rates.size() > 0) {
                    task.fragment.items.clear();
                    task.fragment.items.addAll(rates);
                    task.fragment.adapter.notifyDataSetChanged();
                    String hoje = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date());
                    task.fragment.updateText.setText("Última atualização em " + hoje);
                }
                return;
            }
            case 1: {
                GainersThread task = (GainersThread) target;
                List gainers = (List) payload;
                task.fragment.loadingLayout.setVisibility(View.GONE);
                task.fragment.contentLayout.setVisibility(View.VISIBLE);
                task.fragment.swipeLayout.setRefreshing(false);
                // This branch needs at least three entries: a list of 2 keeps the old rows and
                // label, while a list of 3 replaces them.
                if (gainers.size() > 2) {
                    task.fragment.items.clear();
                    task.fragment.items.addAll(gainers);
                    task.fragment.adapter.notifyDataSetChanged();
                    String today = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date());
                    task.fragment.updatedLabel.setText("Última atualização em " + today);
                }
                return;
            }
            case 2: {
                final IncomeTaxFragment fragment = (IncomeTaxFragment) target;
                final List taxes = (List) payload;
                // Scans every stored wallet for the code of CarteiraFragment.carteiraSelecionada;
                // the last match sets nomeCarteira, and with no match the previous name stays.
                List<ListaCarteiras> listaCarteiras = DatabaseHelper.listAll(ListaCarteiras.class);
                for (ListaCarteiras carteira : listaCarteiras) {
                    if (carteira.getCodigo().equals(CarteiraFragment.carteiraSelecionada.getCodigo())) {
                        fragment.nomeCarteira = carteira.getNome();
                    }
                }
                // impostos is static, so it is cleared and refilled in place; the message is then
                // picked from the refilled list, with empty giving the "Sem imposto" text and
                // anything else the month prompt, before refreshView redraws the fragment.
                IncomeTaxFragment.impostos.clear();
                IncomeTaxFragment.impostos.addAll(taxes);
                if (IncomeTaxFragment.impostos.size() == 0) {
                    fragment.mensagem = "Sem imposto de renda até o momento";
                } else {
                    fragment.mensagem = "Selecione um mês para ver seu imposto de renda:";
                }
                IncomeTaxFragment.refreshView(fragment);
                return;
            }
            case 3: {
                final BuscarAtivosActivity activity = (BuscarAtivosActivity) target;
                final List found = (List) payload;
                activity.resultsList.stopScroll();
                // found is appended, not swapped in, so results keeps earlier rows unless
                // something cleared it; the check below tests the combined size, so an empty found
                // after earlier hits still shows the list.
                activity.results.addAll(found);
                activity.adapter.notifyDataSetChanged();
                activity.resultsList.scrollToPosition(0);
                if (activity.results.size() > 0) {
                    activity.resultsList.setVisibility(View.VISIBLE);
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.emptyLayout.setVisibility(View.GONE);
                    activity.noResultsLayout.setVisibility(View.GONE);
                } else {
                    activity.resultsList.setVisibility(View.GONE);
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.emptyLayout.setVisibility(View.GONE);
                    activity.noResultsLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 4: {
                BannerAdListener listener = (BannerAdListener) target;
                AdView adView = (AdView) payload;
                listener.fragment.progressLoadingAd.setVisibility(View.GONE);
                listener.fragment.adLayout.addView(adView);
                return;
            }
            case 5: {
                // Same flow as case 3, applied to the search tab (SearchFragment).
                final SearchFragment screen = (SearchFragment) target;
                final List items = (List) payload;
                screen.recycler.stopScroll();
                screen.results.addAll(items);
                screen.adapter.notifyDataSetChanged();
                screen.recycler.scrollToPosition(0);
                if (screen.results.size() > 0) {
                    screen.recycler.setVisibility(View.VISIBLE);
                    screen.carregandoLayout.setVisibility(View.GONE);
                    screen.vazioLayout.setVisibility(View.GONE);
                    screen.semResultadosLayout.setVisibility(View.GONE);
                } else {
                    screen.recycler.setVisibility(View.GONE);
                    screen.carregandoLayout.setVisibility(View.GONE);
                    screen.vazioLayout.setVisibility(View.GONE);
                    screen.semResultadosLayout.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 6: {
                AdLoadedListener listener = (AdLoadedListener) target;
                AdView adView = (AdView) payload;
                // Same steps as kind 4, but through AdLoadedListener.fragmento, whose views are
                // loadingAd and adContainer.
                listener.fragmento.loadingAd.setVisibility(View.GONE);
                listener.fragmento.adContainer.addView(adView);
                return;
            }
            case 7: {
                final NewsLoadThread task = (NewsLoadThread) target;
                final Exception e = (Exception) payload;
                // The message is checked for null first because Exception.getMessage may return
                // null; only a message containing "Status=429" raises the toast, but every error
                // hides loading and the list and shows the empty text.
                if (e.getMessage() != null && e.getMessage().contains("Status=429")) {
                    Toast.makeText(task.fragment.getActivity(), "Error 429", Toast.LENGTH_LONG).show();
                }
                task.fragment.loadingLayout.setVisibility(View.GONE);
                task.fragment.emptyText.setVisibility(View.VISIBLE);
                task.fragment.recyclerView.setVisibility(View.GONE);
                return;
            }
            default:
                // Kinds 8, 9 and the default branch held library callbacks (Firebase deferred
                // providers, messaging intents, gms Tasks.call) in the first commit; the app never
                // posts them.
                return;
        }
    }
}
