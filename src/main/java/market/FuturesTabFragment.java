/*
 * Shows index futures in a vertical list backed by a BolsaAdapter. onCreateView inflates the
 * layout, routes swipe-to-refresh to a DispatchListener with code 4, configures the RecyclerView,
 * and starts a FuturesIndexThread that downloads rows in the background. The thread reads the
 * public helper field to build its URL and posts its list back through the hosting activity.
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

import app.input.DispatchListener;
import app.portfolio.ui.QuotesFragment;
import app.screens.BolsaAdapter;
import app.util.PreferenceStore;

import com.quatetia.appinvest.R;

import java.util.ArrayList;

public class FuturesTabFragment extends Fragment {
    public View rootView;
    public RecyclerView recyclerView;
    public TextView updatedLabel;
    public ArrayList items;
    public BolsaAdapter adapter;
    public PreferenceStore helper;
    public static final int defaultValue = 0;
    public SwipeRefreshLayout swipeLayout;
    public LinearLayout loadingLayout;
    public NestedScrollView contentLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_indices_futuros, container, false);
        // Must be assigned before the thread starts, because FuturesIndexThread.run reads
        // fragment.helper to build its URL.
        helper = new PreferenceStore(getContext());
        swipeLayout = rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(new DispatchListener(this, 4));
        loadingLayout = rootView.findViewById(R.id.loadinglayout);
        contentLayout = rootView.findViewById(R.id.layoutContent);
        updatedLabel = rootView.findViewById(R.id.txtAtualizacao);
        updatedLabel.setText("");
        recyclerView = rootView.findViewById(R.id.lst);
        // Keeps up to 200 off-screen item views ready for reuse.
        recyclerView.setItemViewCacheSize(200);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The list's own size does not depend on adapter content, and nested scrolling is off so
        // the surrounding NestedScrollView does the scrolling.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        items = new ArrayList();
        // No QuotesFragment is passed to this adapter, unlike the gainers and losers screens.
        adapter = new BolsaAdapter(items, (QuotesFragment) null, this.getActivity());
        recyclerView.setAdapter(adapter);
        // The thread fills this new local list, which is separate from the items field bound to
        // the adapter.
        ArrayList items = new ArrayList();
        FuturesIndexThread t = new FuturesIndexThread(this, items);
        // Started before the view is returned. The thread's getActivity null check covers the
        // fragment being detached by the time it finishes.
        t.start();
        return rootView;
    }
}
