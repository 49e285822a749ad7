/*
 * Shows a daily summary list that a DailySummaryLoader fills in pages on background tasks.
 * onCreateView builds the list, its adapter and the loader, then starts the first page at offset
 * 0. A swipe refresh restarts at offset 0, and LoadMoreScrollListener asks for the next page at
 * the current item count. The loader gets this fragment as its DailySummaryView. The public fields
 * items, loader, loadInProgress and noMoreItems are the state the three classes share.
 */
package incometax;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.ResumoDiarioAdapter;
import app.cei.DailySummaryLoader;
import app.util.NetworkUtils;

import app.callback.DailySummaryView;

import com.quatetia.appinvest.R;

import java.util.ArrayList;

public class DailySummaryFragment extends Fragment implements DailySummaryView {
    /**
     * Backing list shared with the adapter. Its size is the offset the scroll listener passes to
     * the loader for the next page.
     */
    public ArrayList items;
    public RecyclerView recyclerView;
    public ResumoDiarioAdapter adapter;
    public View rootView;
    public LinearLayout loadingLayout;
    public TextView errorMessage;
    public DailySummaryLoader loader;
    /**
     * While true, the scroll listener starts no further page. The code shown here only ever sets
     * it to true.
     */
    public boolean loadInProgress=false;
    public SwipeRefreshLayout swipeLayout;
    /**
     * While true, the scroll listener stops asking for pages. A swipe refresh resets it to false.
     */
    public boolean noMoreItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_resumo_diario, container,
                false);
        this.rootView=rootView;
        loadingLayout = rootView
                .findViewById(R.id.loadinglayout);
        errorMessage = rootView
                .findViewById(R.id.msgErro);
        errorMessage
                .setText("Por favor, verifique sua conexão com a internet e tente novamente.");
        errorMessage.setVisibility(View.GONE);


        swipeLayout=rootView.findViewById(R.id.swipe_layout);
        swipeLayout.setRefreshing(false);

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // When offline, a toast is shown and the refresh spinner is turned off here,
                // because no load is started.
                if (!NetworkUtils.isConnected(
                        getActivity())) {
                    Toast.makeText(getActivity(),
                            "Por favor, verifique sua conexão com a internet e tente novamente.",
                            Toast.LENGTH_LONG).show();

                    swipeLayout.setRefreshing(false);
                } else {
                    // When online, the end flag is cleared and the loader is rewound to the first
                    // item before a new task starts. THREAD_POOL_EXECUTOR lets that task run in
                    // parallel with other AsyncTasks instead of queuing serially.
                    noMoreItems= false;
                    loader.offset=0;
                    loader.new DailySummaryTask().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR);
                    loadInProgress= true;
                }
            }
        });


        recyclerView = this.rootView.findViewById(R.id.lst);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));

        items = new ArrayList<>();

        adapter = new ResumoDiarioAdapter(getActivity(), items);

        recyclerView.setAdapter(adapter);

        noMoreItems = false;

        loader = new DailySummaryLoader(getActivity(),this);
        loader.offset=0;
        // The first page starts without a network check, unlike refresh and scrolling.
        loader.new DailySummaryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        loadInProgress=true;



        loadingLayout.setVisibility(View.VISIBLE);


        return rootView;
    }
}
