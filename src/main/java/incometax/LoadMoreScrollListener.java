/*
 * Pages in more daily summary items when the list is scrolled to its last item. It reads and sets
 * the fragment's public items, loader, loadInProgress and noMoreItems fields. A page is requested
 * only when no load is running and the end has not been reached.
 */
package incometax;

import android.os.AsyncTask;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cei.DailySummaryLoader;
import app.util.NetworkUtils;

public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

   public final DailySummaryFragment fragment;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!this.fragment.loadInProgress) {
            LinearLayoutManager manager1 = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Fires when the last visible position is the last index; with 20 items, position 19
            // sets the offset to 20. With an empty list both sides are -1 (NO_POSITION), so a
            // scroll callback can start a load at offset 0.
            if (manager1 != null && manager1.findLastVisibleItemPosition() == (this.fragment.items.size()-1) && (!this.fragment.noMoreItems )) {
                System.out.println("cai loading " + manager1.findLastVisibleItemPosition() + " tamanho lista " + String.valueOf((this.fragment.items.size() - 1)));
                // When offline, loadInProgress stays false, so the next scroll callback checks
                // again and shows the toast again.
                if (!NetworkUtils.isConnected(this.fragment.getActivity())) {
                    Toast.makeText(this.fragment.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();

                } else {
                    DailySummaryLoader loader = this.fragment.loader;
                    loader.offset = this.fragment.items.size();
                    loader.new DailySummaryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    this.fragment.loadInProgress = true;
                }
            }
        }
    }

    public LoadMoreScrollListener(DailySummaryFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
