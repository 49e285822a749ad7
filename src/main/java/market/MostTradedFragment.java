/*
 * Shows the most-traded stocks in a list backed by MostTradedAdapter and starts an ActivesThread
 * to download them when the view is created. It also serves as the DetalhesListener and
 * ControladorAbas callback target. Choosing a quote opens DetalhesActivity for that code with a
 * ".SA" suffix. A loaded quote list is stored and followed by a history load through the
 * CarregadorCarteira presenter, and a loaded history is stored and followed by a details load.
 */
package market;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.clicklisteners.LoadCallback;
import app.portfolio.ui.QuotesFragment;
import app.screens.CarregadorCarteira;
import app.callbacks.ControladorAbas;
import app.tabs.DetalhesListener;
import app.util.PreferenceStore;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.DetalhesCotacao;
import com.quatetia.appinvest.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MostTradedFragment extends Fragment implements DetalhesListener, ControladorAbas {
    public RecyclerView recyclerView;
    public TextView updatedLabel;
    public ArrayList items;
    public MostTradedAdapter adapter;
    public PreferenceStore helper;
    public static final int defaultValue = 0;
    public SwipeRefreshLayout swipeLayout;
    public LinearLayout loadingLayout;
    public NestedScrollView contentLayout;
    /**
     * Created in onCreateView, so the quote and history callbacks below depend on the view having
     * been created first.
     */
    public CarregadorCarteira presenter;
    /**
     * Holds the last list received in onQuoteLoaded.
     */
    public List<Cotacoes> quotes;
    /**
     * Holds the last list received in onHistoryLoaded.
     */
    public List<Cotacoes> secondaryQuotes;

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mais_negociadas, container, false);
        helper = new PreferenceStore(getContext());
        presenter = new CarregadorCarteira(getActivity());
        swipeLayout = rootView.findViewById(R.id.swipe_layout);
        // Swipe-to-refresh is routed to a LoadCallback with code 2.
        swipeLayout.setOnRefreshListener(new LoadCallback(this, 2));
        loadingLayout = rootView.findViewById(R.id.loadinglayout);
        contentLayout = rootView.findViewById(R.id.layoutContent);
        updatedLabel = rootView.findViewById(R.id.txtAtualizacao);
        updatedLabel.setText("");
        recyclerView = rootView.findViewById(R.id.lst);
        // Caches up to 200 off-screen item views for reuse.
        recyclerView.setItemViewCacheSize(200);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        items = new ArrayList();
        // The adapter receives this fragment as its third argument.
        adapter = new MostTradedAdapter(this.getContext(), items, this);
        recyclerView.setAdapter(adapter);
        // ActivesThread fills this new local list, which is separate from the items field bound to
        // the adapter.
        ArrayList items = new ArrayList();
        ActivesThread t = new ActivesThread(this, items);
        // ActivesThread reads helper for its URL, so helper must be set before this start.
        t.start();
        return rootView;
    }

    @Override
    public final void onQuoteLoaded(List<Cotacoes> quoteList) {
        // requireNonNull throws NullPointerException on a null list before any field changes. The
        // static indexQuotes is also written by the gainers and losers fragments, so it holds
        // whichever list arrived last.
        QuotesFragment.indexQuotes = Objects.requireNonNull(quoteList);
        quotes = quoteList;
        // Passes this fragment and a null second argument to the presenter's history load.
        presenter.loadHistory(this, null);
    }

    @Override
    public final void onQuoteSelected(String symbol) {
        String codigo = symbol.replace(".sa", "");
        // Both ".sa" and ".SA" are removed, so "ABCD3.sa" and "ABCD3.SA" both give "ABCD3". A
        // mixed-case suffix such as ".Sa" is kept.
        String str1 = codigo.replace(".SA", "");
        Intent intent = new Intent(getActivity(), DetalhesActivity.class);
        ItemMostrar item = new ItemMostrar();
        item.setNome(str1);
        // The code always ends with an uppercase ".SA", whatever suffix the symbol had.
        item.setCodigo(str1 + ".SA");
        item.setTipo("EQUITY");
        item.setPossuiDetalhes(true);
        intent.putExtra("itemMostrar", item);
        startActivity(intent);
    }

    @Override
    public final void onDetailsLoaded(List<DetalhesCotacao> detalhesCotacoes) {
        // Any call ends in a NullPointerException, since throwing null raises one.
        throw null;
    }

    @Override
    public final void onHistoryLoaded(List<Cotacoes> quoteList) {
        // Same pattern as onQuoteLoaded: a null list throws first, otherwise it is stored
        // statically and locally before details are requested.
        QuotesFragment.fetchedQuotes = Objects.requireNonNull(quoteList);
        secondaryQuotes = quoteList;
        // Passes this fragment and a null second argument to the presenter's details load.
        presenter.loadDetails(this, null);
    }
}
