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

import h6.h0_2;

import java.util.ArrayList;

import app.feeds.CatalogFragment;
import app.feeds.CatalogLoaderThread;
import app.feeds.ListingFragment;
import app.feeds.ListingLoaderThread;
import app.panels.OverviewFragment;
import app.panels.OverviewLoaderThread;
import app.util.NetworkUtils;

/**
 * Same pattern as RefreshCallback: kind chooses the body in onRefresh and execute, and target must
 * match the cast that is chosen.
 */
public final class LoadCallback implements ApiClient.ResultListener, SwipeRefreshLayout.OnRefreshListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener, r3.b_2.a_2, b6.a_2.a_3, OnCompleteListener {

    // Object the selected callback body works on.
    public final Object target;
    // Selects which of the callback bodies below runs.
    public final int kind;

    public LoadCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void e(b6.b_2 result) {
        ((s5.b_2) target).a.set((p5.a_2) result.get());
    }

    @Override
    public final void onComplete(Task task) {
        // The target must be the Intent passed on once the task completes. Success and failure are
        // handled the same way.
        h0_2.a((Intent) target);
    }

    @Override
    public final void onRefresh() {
        // Kinds 1 and 2 check connectivity before loading. Every other kind is treated as an
        // OverviewFragment and reloads with no check.
        switch (kind) {
            case 1:
                ListingFragment listingFragment = (ListingFragment) target;
                int listingMode = ListingFragment.defaultMode;
                if (!NetworkUtils.isConnected(listingFragment.getActivity())) {
                    Toast.makeText(listingFragment.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    // No loader runs on this path, so the spinner has to be stopped here.
                    listingFragment.swipeLayout.setRefreshing(false);
                    return;
                } else {
                    ArrayList arrayList = new ArrayList();
                    new ListingLoaderThread(listingFragment, arrayList).start();
                    return;
                }
            case 2:
                CatalogFragment catalogFragment = (CatalogFragment) target;
                int catalogMode = CatalogFragment.defaultMode;
                if (!NetworkUtils.isConnected(catalogFragment.getActivity())) {
                    Toast.makeText(catalogFragment.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    catalogFragment.swipeLayout.setRefreshing(false);
                    return;
                } else {
                    ArrayList catalogList = new ArrayList();
                    new CatalogLoaderThread(catalogFragment, catalogList).start();
                    return;
                }
            default:
                OverviewFragment overviewFragment = (OverviewFragment) target;
                // A new loader thread replaces the stored one; an earlier thread is not stopped.
                overviewFragment.loaderThread = new OverviewLoaderThread(overviewFragment);
                overviewFragment.loaderThread.start();
                return;
        }
    }

    @Override
    public final void showContent() {
        CotacoesStore store = (CotacoesStore) target;
        store.swipeLayout.setRefreshing(false);
        store.emptyView.setVisibility(View.VISIBLE);
        store.loadingView.setVisibility(View.GONE);
        store.listView.setVisibility(View.GONE);
    }

    @Override
    public final Object execute() {
        // Kinds 7 and the default return null; only kinds 6 and 8 return a value.
        switch (kind) {
            case 6:
                return ((q3.d_2) target).c();
            case 7:
                ((p3.j_2) target).i.e();
                return null;
            case 8:
                return ((q3.c_2) target).j();
            default:
                p3.l_2 initializer = (p3.l_2) target;
                for (j3.s_2 transportContext : initializer.b.o()) {
                    initializer.c.b(transportContext, 1);
                }
                return null;
        }
    }

    /**
     * A consent info failure does not block the app; setup goes ahead just as it does after the
     * form.
     */
    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        SplashAtualizadaTimerData14do11de22 splash = (SplashAtualizadaTimerData14do11de22) target;
        int state = SplashAtualizadaTimerData14do11de22.defaultState;
        System.out.println("CONSENT: INFOUPDATEFAILURE " + formError.getMessage());
        splash.startSetup();
    }
}
