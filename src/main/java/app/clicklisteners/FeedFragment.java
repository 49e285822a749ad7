/*
 * Shows a feed of posts in a RecyclerView with pull-to-refresh. onCreateView inflates the layout,
 * wires the views, binds a FeedAdapter to the posts list and calls loadPosts. loadPosts empties
 * that list and starts a thread running TaskRunnable kind 0, which fetches the feed and settles an
 * ApiClient. That client's success callback is DispatchListener kind 2 and its failure callback is
 * LoadCallback kind 0. The refresh gesture is handled by RefreshCallback kind 1.
 */
package app.clicklisteners;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatetia.appinvest.R;

import app.input.DispatchListener;
import app.util.PreferenceStore;

import java.util.ArrayList;

import androidx.core.view.ViewCompat;

public class FeedFragment extends Fragment {

    public LinearLayout loadingView;

    public RecyclerView recyclerView;

    public TextView emptyView;

    /**
     * The same list instance is handed to the adapter, so clearing or refilling it changes the
     * list the adapter was given.
     */
    public ArrayList posts;

    public FeedAdapter adapter;

    public SwipeRefreshLayout swipeLayout;

    public static final int defaultIndex = 0;

    /**
     * Supplies the stored "var" list from which the background request reads its URLs and form
     * fields.
     */
    public PreferenceStore helper;

    /**
     * Each call clears the current posts and starts a fresh request on a new thread.
     */
    public final void loadPosts() {
        this.posts.clear();
        ApiClient apiClient = new ApiClient();
        new Thread(new TaskRunnable(0, this, apiClient)).start();
        apiClient.setCallback(new DispatchListener(this, 2)).fail(new LoadCallback(this, 0));
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflatedLayout = layoutInflater.inflate(R.layout.fragment_feed, viewGroup, false);
        Context contexto = getContext();
        this.helper = new PreferenceStore(contexto);
        this.loadingView = viewInflatedLayout.findViewById(R.id.layoutCarregando);
        this.emptyView = viewInflatedLayout.findViewById(R.id.layoutVazio);
        this.swipeLayout = viewInflatedLayout.findViewById(R.id.swipe_layout);
        this.swipeLayout.setOnRefreshListener(new RefreshCallback(this, 1));
        this.posts = new ArrayList();
        this.recyclerView = viewInflatedLayout.findViewById(R.id.recyclerview);
        this.adapter = new FeedAdapter(getActivity(), this.posts);
        getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setFocusable(false);
        // Disabling nested scrolling lets an enclosing scrolling parent handle the scroll instead
        // of the RecyclerView.
        ViewCompat.setNestedScrollingEnabled(this.recyclerView, false);
        loadPosts();
        return viewInflatedLayout;
    }
}
