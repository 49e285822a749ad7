package app.tasks;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import app.portfolio.ui.CarteiraTabsFragment;
import app.portfolio.ui.PortfolioProfitabilityThread;
import app.quote.charts.NewsFragment;
import app.quotes.TreasuryFragment;
import app.screens.SaveAporteThread;
import com.quatetia.appinvest.AporteActivity;

import incometax.IncomeTaxFragment;
import news.AdLayoutListener;

/**
 * App code posted to the main thread: one small job chosen by kind, run on the target the caller
 * hands in.
 */
public final class UiResultTask implements Runnable {
    public final Object target;
    public final int kind;

    public UiResultTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Income tax calculated: the months are shown.
            case 5:
                IncomeTaxFragment.refreshView((IncomeTaxFragment) target);
                break;
            // Bond quotes fetched: the rows shown so far become the previous values the adapter
            // flashes against.
            case 6: {
                TreasuryFragment fragment = (TreasuryFragment) target;
                fragment.bondList.clear();
                fragment.bondList.addAll(fragment.quoteList);
                fragment.quoteList.clear();
                if (fragment.results != null) {
                    fragment.quoteList.addAll(fragment.results);
                }
                fragment.adapter.notifyDataSetChanged();
                fragment.txtAtualizacao.setText("Última atualização em: " + DateFormat.format("dd/MM/yyyy HH:mm:ss", System.currentTimeMillis()));
                fragment.layoutLoading.setVisibility(View.GONE);
                fragment.layoutRetryLoading.setVisibility(View.GONE);
                fragment.swipeRefreshLayout.setRefreshing(false);
                fragment.layoutContent.setVisibility(fragment.quoteList.size() > 0 ? View.VISIBLE : View.GONE);
                fragment.layoutRetry.setVisibility(fragment.quoteList.size() > 0 ? View.GONE : View.VISIBLE);
                break;
            }
            // News tab laid out: the ad is set up once its layout has a size.
            case 10: {
                news.NewsFragment fragment = (news.NewsFragment) target;
                fragment.adLayout.getViewTreeObserver().addOnGlobalLayoutListener(new AdLayoutListener(fragment));
                break;
            }
            // Asset news fetched: the list or its empty text is shown.
            case 11: {
                NewsFragment fragment = (NewsFragment) target;
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.emptyText.setVisibility(fragment.items.isEmpty() ? View.VISIBLE : View.GONE);
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.adapter.notifyDataSetChanged();
                break;
            }
            // Purchase saved: the trade screen returns RESULT_OK on back, which it takes at once.
            case 13: {
                SaveAporteThread thread = (SaveAporteThread) target;
                thread.fragment.progressDialog.dismiss();
                AporteActivity.operacaoConcluida = true;
                Toast.makeText(thread.fragment.getActivity(), "Compra salva com sucesso.", Toast.LENGTH_LONG).show();
                thread.fragment.getActivity().onBackPressed();
                break;
            }
            // Each asset's return history saved: the MEUS ATIVOS rows redraw their small charts.
            case 14: {
                PortfolioProfitabilityThread thread = (PortfolioProfitabilityThread) target;
                CarteiraTabsFragment abas = (CarteiraTabsFragment) thread.fragment.getParentFragment();
                if (abas != null && abas.ativosFragment.adapter != null) {
                    abas.ativosFragment.adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
