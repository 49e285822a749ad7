package market;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.comparison.BannerAdListener;
import app.portfolio.ui.CarteiraFragment;
import app.quote.charts.AdLoadedListener;
import app.quote.charts.NewsLoadThread;
import app.quotes.SearchScreen;

import com.quatetia.appinvest.AppGlobal.AbaComparacao.BuscarAtivosActivity;
import com.quatetia.appinvest.Entidades.ListaCarteiras;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.orm.DatabaseHelper;

import deferred.DeferredSource;
import deferred.Source;

import incometax.IncomeTaxFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import messaging.IntentProcessor;
import messaging.ResultTask;

import providers.FallbackStatisticsLoader;

/**
 * Posted to the UI thread; kind picks which completion runs. target and payload are cast to the
 * types that kind expects, so a mismatched pair throws ClassCastException.
 */
public final class AdLoadRunnable implements Runnable {
    public final int kind;
    public final java.lang.Object target;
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
                // The loading view is hidden and refreshing stops even when no rates came back.
                ExchangeTabFragment.RatesThread task = ((ExchangeTabFragment.RatesThread) target);
                List rates = (List) payload;
                task.fragment.loadingLayout.setVisibility(View.GONE);
                task.fragment.contentLayout.setVisibility(View.VISIBLE);
                task.fragment.swipeRefreshLayout.setRefreshing(false);
                // An empty result leaves the previous list and timestamp on screen, so a failed
                // refresh does not blank the tab.
                if (rates.size() > 0) {
                    task.fragment.items.clear();
                    task.fragment.items.addAll(rates);
                    task.fragment.adapter.notifyDataSetChanged();
                    // The stamp is the device's local time at delivery, not a time taken from the
                    // response.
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
                // At least three entries are required. Two or fewer leave the previous list and
                // timestamp as they were.
                if (gainers.size() > 2) {
                    task.fragment.items.clear();
                    task.fragment.items.addAll(gainers);
                    task.fragment.adapter.notifyDataSetChanged();
                    String today = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date());
                    task.fragment.updateText.setText("Última atualização em " + today);
                }
                return;
            }
            case 2: {
                final IncomeTaxFragment.LoadTask task = ((IncomeTaxFragment.LoadTask) target);
                final List taxes = (List) payload;
                // Takes the name of the ListaCarteiras entry whose code matches
                // CarteiraFragment.carteiraSelecionada. If several match the last wins, and if
                // none match nomeCarteira keeps its old value.
                List<ListaCarteiras> listaCarteiras = DatabaseHelper.listAll(ListaCarteiras.class);
                for (ListaCarteiras carteira : listaCarteiras) {
                    if (carteira.getCodigo().equals(CarteiraFragment.carteiraSelecionada.getCodigo())) {
                        task.fragment.nomeCarteira = carteira.getNome();
                    }
                }
                // impostos is static, so replacing its contents affects every IncomeTaxFragment.
                IncomeTaxFragment.impostos.clear();
                IncomeTaxFragment.impostos.addAll(taxes);
                // The message follows the list just filled, so an empty payload shows the no-tax
                // text.
                if (IncomeTaxFragment.impostos.size() == 0) {
                    task.fragment.mensagem = "Sem imposto de renda até o momento";
                } else {
                    task.fragment.mensagem = "Selecione um mês para ver seu imposto de renda:";
                }
                IncomeTaxFragment.refreshView(task.fragment);
                return;
            }
            case 3: {
                final BuscarAtivosActivity.SearchWatcher.SearchTask task = (BuscarAtivosActivity.SearchWatcher.SearchTask) target;
                final List found = (List) payload;
                task.watcher.activity.resultsList.f0();
                // New matches are appended to results. The empty view appears only when results
                // ends up empty, and the loading and hint views are hidden either way.
                task.watcher.activity.results.addAll(found);
                task.watcher.activity.adapter.notifyDataSetChanged();
                task.watcher.activity.resultsList.a0(0);
                if (task.watcher.activity.results.size() > 0) {
                    task.watcher.activity.resultsList.setVisibility(View.VISIBLE);
                    task.watcher.activity.loadingView.setVisibility(View.GONE);
                    task.watcher.activity.hintView.setVisibility(View.GONE);
                    task.watcher.activity.emptyView.setVisibility(View.GONE);
                } else {
                    task.watcher.activity.resultsList.setVisibility(View.GONE);
                    task.watcher.activity.loadingView.setVisibility(View.GONE);
                    task.watcher.activity.hintView.setVisibility(View.GONE);
                    task.watcher.activity.emptyView.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 4: {
                BannerAdListener listener = (BannerAdListener) target;
                AdView adView = (AdView) payload;
                // The placeholder is hidden and the loaded AdView is added in its place. Case 6
                // does the same for AdLoadedListener.
                listener.fragment.adPlaceholder.setVisibility(View.GONE);
                listener.fragment.adContainer.addView(adView);
                return;
            }
            case 5: {
                // Same flow as case 3, applied to SearchScreen.
                final SearchScreen.SearchWatcher.SearchTask task = (SearchScreen.SearchWatcher.SearchTask) target;
                final List items = (List) payload;
                task.watcher.screen.resultsList.f0();
                task.watcher.screen.results.addAll(items);
                task.watcher.screen.adapter.notifyDataSetChanged();
                task.watcher.screen.resultsList.a0(0);
                if (task.watcher.screen.results.size() > 0) {
                    task.watcher.screen.resultsList.setVisibility(View.VISIBLE);
                    task.watcher.screen.loadingView.setVisibility(View.GONE);
                    task.watcher.screen.hintView.setVisibility(View.GONE);
                    task.watcher.screen.emptyView.setVisibility(View.GONE);
                } else {
                    task.watcher.screen.resultsList.setVisibility(View.GONE);
                    task.watcher.screen.loadingView.setVisibility(View.GONE);
                    task.watcher.screen.hintView.setVisibility(View.GONE);
                    task.watcher.screen.emptyView.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 6: {
                AdLoadedListener listener = (AdLoadedListener) target;
                AdView adView = (AdView) payload;
                listener.fragmento.adPlaceholder.setVisibility(View.GONE);
                listener.fragmento.adContainer.addView(adView);
                return;
            }
            case 7: {
                final NewsLoadThread task = (NewsLoadThread) target;
                final Exception e = (Exception) payload;
                // HTTP 429 means too many requests. Only that case gets a toast, but every error
                // shows the error view. getMessage is checked for null before contains is called.
                if (e.getMessage() != null && e.getMessage().contains("Status=429")) {
                    Toast.makeText(task.fragment.getActivity(), "Error 429", Toast.LENGTH_LONG).show();
                }
                task.fragment.loadingLayout.setVisibility(View.GONE);
                task.fragment.emptyText.setVisibility(View.VISIBLE);
                task.fragment.recyclerView.setVisibility(View.GONE);
                return;
            }
            case 8: {
                FallbackStatisticsLoader task = ((FallbackStatisticsLoader) target);
                Source payloadResult = ((Source) payload);
                // Only the first delivery may set the result. A second one throws before any state
                // changes.
                if (task.current != FallbackStatisticsLoader.EMPTY) {
                    throw new IllegalStateException("provide() can be called only once.");
                }

                final DeferredSource.Handler pendingCallback;
                // Reading and clearing the handler in the same locked step hands it the result at
                // most once.
                synchronized (task) {
                    pendingCallback = task.handler;
                    task.handler = null;
                    task.current = payloadResult;
                }

                // Deliver outside the synchronized block
                pendingCallback.handle(payloadResult);
                return;
            }
            case 9: {
                IntentProcessor task = ((IntentProcessor) target);
                Intent intent = (Intent) payload;
                IntentProcessor.process(intent);
                return;
            }
            default: {
                // Any other kind completes the TaskCompletionSource with compute's value. An
                // Exception from compute fails the task instead of escaping run.
                ResultTask task = ((ResultTask) target);
                TaskCompletionSource completionResultTaskCompletionSource = ((TaskCompletionSource) payload);
                try {
                    completionResultTaskCompletionSource.setResult(task.compute());
                } catch (Exception e) {
                    completionResultTaskCompletionSource.setException(e);
                }
                return;
            }
        }
    }
}
