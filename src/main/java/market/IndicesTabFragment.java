/*
 * Fragment listing market indices. Its layout setup mirrors ExchangeTabFragment, but rows are
 * shown by a BolsaAdapter and loading is done by an IndexDownloader started from onCreateView. The
 * downloader reads its URL parts from preferenceStore and posts its rows back to the UI thread.
 */
package market;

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
import app.screens.BolsaAdapter;
import app.util.PreferenceStore;

import com.quatetia.appinvest.R;

import java.util.ArrayList;

public class IndicesTabFragment extends Fragment {
    public static final int DEFAULT_MODE = 0;
    public BolsaAdapter adapter;
    public ArrayList items;
    public LinearLayout loadingLayout;
    public NestedScrollView contentLayout;
    public PreferenceStore preferenceStore;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView updateText;
    public View loadingView;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_indices_br, viewGroup, false);
        // Keeps the inflated root view in loadingView as well as returning it.
        this.loadingView = view;
        this.preferenceStore = new PreferenceStore(getContext());
        this.swipeRefreshLayout = view.findViewById(R.id.swipe_layout);
        this.swipeRefreshLayout.setOnRefreshListener(new LoadCallback(this, 1));
        this.loadingLayout = view.findViewById(R.id.loadinglayout);
        this.contentLayout = view.findViewById(R.id.layoutContent);
        this.updateText = view.findViewById(R.id.txtAtualizacao);
        this.updateText.setText("");
        this.recyclerView = view.findViewById(R.id.lst);
        this.recyclerView.setItemViewCacheSize(200);
        this.recyclerView.setDrawingCacheEnabled(true);
        this.recyclerView.setDrawingCacheQuality(1048576);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.items = new ArrayList();
        // getParentFragment is cast to QuotesFragment, so this fragment must sit inside a
        // QuotesFragment; any other parent fragment throws ClassCastException here.
        this.adapter = new BolsaAdapter(this.items, (QuotesFragment) getParentFragment(), getActivity());
        this.recyclerView.setAdapter(this.adapter);
        // The downloader gets its own new list rather than items, and preferenceStore is already
        // set at this point because the thread reads it.
        new IndexDownloader(this, new ArrayList()).start();
        return view;
    }
}
