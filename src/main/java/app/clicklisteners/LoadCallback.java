/*
 * Groups several unrelated callbacks in one class: the untyped target is cast to whatever the
 * called method expects, and kind chooses the branch only in onRefresh. Calling a method whose
 * target is of another type ends in a ClassCastException. Swipe refreshes start loader threads for
 * market listings or the wallet, and a result callback shows the feed's empty state. A completed
 * task releases a wakeful intent, and a consent update failure lets the splash screen continue its
 * setup.
 */
package app.clicklisteners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatetia.appinvest.AppGlobal.SplashAtualizadaTimerData14do11de22;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.util.ArrayList;

import app.wallet.CarteiraDialogHost;
import app.wallet.CarteiraLoaderThread;
import market.ActivesThread;
import market.IndexDownloader;
import market.IndicesTabFragment;
import market.MostTradedFragment;
import app.util.NetworkUtils;

public final class LoadCallback implements ApiClient.ResultListener, SwipeRefreshLayout.OnRefreshListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener, OnCompleteListener {

    // Object the selected callback body works on.
    public final Object target;
    // Selects which of the callback bodies below runs.
    public final int kind;

    public LoadCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        // The target must be the Intent that started the wakeful work; this releases the wake lock
        // held for it once the task completes, whether or not the task succeeded.
        WakefulBroadcastReceiver.completeWakefulIntent((Intent) target);
    }

    @Override
    public final void onRefresh() {
        // Kinds 1 and 2 check connectivity before loading. Every other kind is treated as the
        // wallet screen and reloads with no check.
        switch (kind) {
            case 1:
                IndicesTabFragment listingFragment = (IndicesTabFragment) target;
                int listingMode = IndicesTabFragment.DEFAULT_MODE;
                if (!NetworkUtils.isConnected(listingFragment.getActivity())) {
                    Toast.makeText(listingFragment.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    // Stops the spinner here because no load is started that would stop it later.
                    listingFragment.swipeRefreshLayout.setRefreshing(false);
                    return;
                } else {
                    // Each refresh starts a new downloader thread with a fresh empty list.
                    new IndexDownloader(listingFragment, new ArrayList()).start();
                    return;
                }
            case 2:
                MostTradedFragment catalogFragment = (MostTradedFragment) target;
                int catalogMode = MostTradedFragment.defaultValue;
                if (!NetworkUtils.isConnected(catalogFragment.getActivity())) {
                    Toast.makeText(catalogFragment.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    catalogFragment.swipeLayout.setRefreshing(false);
                    return;
                } else {
                    ArrayList catalogList = new ArrayList();
                    new ActivesThread(catalogFragment, catalogList).start();
                    return;
                }
            default:
                CarteiraDialogHost overviewFragment = (CarteiraDialogHost) target;
                // The new thread replaces the host's previous reference; an earlier thread that is
                // still running is not stopped here.
                overviewFragment.loaderThread = new CarteiraLoaderThread(overviewFragment);
                overviewFragment.loaderThread.start();
                return;
        }
    }

    @Override
    public final void showContent() {
        // The target must be a FeedFragment; this stops the spinner and shows only the empty view,
        // hiding both the loading view and the list.
        FeedFragment store = (FeedFragment) target;
        store.swipeLayout.setRefreshing(false);
        store.emptyView.setVisibility(View.VISIBLE);
        store.loadingView.setVisibility(View.GONE);
        store.recyclerView.setVisibility(View.GONE);
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        SplashAtualizadaTimerData14do11de22 splash = (SplashAtualizadaTimerData14do11de22) target;
        System.out.println("CONSENT: INFOUPDATEFAILURE " + formError.getMessage());
        // Setup continues even though the consent information could not be updated.
        splash.startSetup();
    }
}
