package app.clicklisteners;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatetia.appinvest.AppGlobal.AbaComparacao.BuscarAtivosActivity;
import com.quatetia.appinvest.AppGlobal.SplashAtualizadaTimerData14do11de22;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal.Util;

import app.consent.ConsentDismissListener;
import app.details.DetailFragment;
import app.details.EditFragment;
import app.quotes.ProgressFragment;
import app.details.ProgressLoaderThread;
import app.quotes.ProgressTimer;
import market.AdLoadRunnable;
import app.clicklisteners.FeedFragment;
import app.feeds.FeedLoaderThread;
import app.feeds.RatesFragment;
import app.panels.PanelFragment;
import app.panels.PanelLoaderThread;
import app.quotes.QuotesFragment;
import app.util.NetworkUtils;

/**
 * One callback object that stands in for many listener interfaces. Each method casts target to the
 * type that method expects, so a wrong target only fails with a ClassCastException when the
 * callback fires.
 */
public final class RefreshCallback implements IndicesLoaderThread.ResultListener, SwipeRefreshLayout.OnRefreshListener,
        IndicesLoaderThread.SuccessCallback, UserMessagingPlatform.OnConsentFormLoadSuccessListener, q3.o_2.a_2, n0.d_2, Continuation, OnCompleteListener,
        EventListener.Factory, a8.f_2 {

    // Object the selected callback body works on.
    public final Object target;
    // Selects which of the callback bodies below runs.
    public final int kind;

    /**
     * Pair kind with a target of the matching type: onRefresh, apply and onSuccess pick their cast
     * from kind, and every unlisted kind falls into their default branch.
     */
    public RefreshCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The target must be a FeedAdapter; this only sets its finished flag.
     */
    @Override
    public final void showContent() {
        ((FeedAdapter) target).finished = true;
    }

    @Override
    public final void onRefresh() {
        // Kinds 1 to 3 check connectivity first. Kinds 4, 6 and 8 start loading with no check. Any
        // other kind, including 0, 5 and 7, is treated as an EditFragment.
        switch (kind) {
            case 1:
                CotacoesStore store = (CotacoesStore) target;
                int storeMode = CotacoesStore.defaultMode;
                if (!NetworkUtils.isConnected(store.getActivity())) {
                    Toast.makeText(store.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    // No load starts on this path, so the spinner must be stopped here or it keeps
                    // turning.
                    store.swipeLayout.setRefreshing(false);
                    return;
                } else {
                    store.loadData();
                    return;
                }
            case 2:
                RatesFragment ratesFragment = (RatesFragment) target;
                int ratesMode = RatesFragment.defaultMode;
                if (!NetworkUtils.isConnected(ratesFragment.getActivity())) {
                    Toast.makeText(ratesFragment.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    ratesFragment.swipeLayout.setRefreshing(false);
                    return;
                } else {
                    ratesFragment.fetchRates();
                    return;
                }
            case 3:
                FeedFragment feedFragment = (FeedFragment) target;
                int feedMode = FeedFragment.defaultMode;
                if (!NetworkUtils.isConnected(feedFragment.getActivity())) {
                    Toast.makeText(feedFragment.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    feedFragment.swipeLayout.setRefreshing(false);
                    return;
                } else {
                    // Each refresh hands the loader a new empty list rather than reusing the
                    // previous results.
                    ArrayList arrayList = new ArrayList();
                    new FeedLoaderThread(feedFragment, arrayList).start();
                    return;
                }
            case 4:
                PanelFragment panelFragment = (PanelFragment) target;
                // Each refresh starts a new thread and overwrites the stored reference. An earlier
                // thread that is still running is not stopped.
                panelFragment.loaderThread = new PanelLoaderThread(panelFragment);
                panelFragment.loaderThread.start();
                return;
            case 6:
                QuotesFragment quotesFragment = (QuotesFragment) target;
                ArrayList items = QuotesFragment.items;
                quotesFragment.refresh();
                return;
            case 8:
                ProgressFragment progressFragment = (ProgressFragment) target;
                progressFragment.loaderThread = new ProgressLoaderThread(progressFragment);
                progressFragment.loaderThread.start();
                return;
            default:
                EditFragment editFragment = (EditFragment) target;
                editFragment.loaderThread = new ProgressTimer(editFragment);
                editFragment.loaderThread.start();
                return;
        }
    }

    @Override
    public final void b(org.jsoup.nodes.l_2 node, int depth) {
        // The target must be the StringBuilder that this traversal writes into.
        org.jsoup.nodes.h_2.D(node, (StringBuilder) target);
    }

    /**
     * Leaving a node needs no work; only b acts.
     */
    @Override
    public final void c(org.jsoup.nodes.l_2 node, int depth) {
    }

    @Override
    public final Object apply(Object obj) {
        // Both branches read the cursor to its end and return null. Closing the cursor is left to
        // the caller.
        switch (kind) {
            case 11:
                Map map = (Map) target;
                Cursor cursor = (Cursor) obj;
                g3.b_2 encoding = q3.o_2.h;
                while (cursor.moveToNext()) {
                    long eventId = cursor.getLong(0);
                    // eventId is boxed to a Long, so the map is keyed by Long and lookups need
                    // Long keys. A set is created the first time an id appears.
                    Set set = (Set) map.get(eventId);
                    if (set == null) {
                        set = new HashSet();
                        map.put(eventId, set);
                    }
                    set.add(new q3.o_2.b_2(cursor.getString(1), cursor.getString(2)));
                }
                return null;
            default:
                q3.o_2 eventStore = (q3.o_2) target;
                Cursor eventCursor = (Cursor) obj;
                g3.b_2 storeEncoding = q3.o_2.h;
                while (eventCursor.moveToNext()) {
                    int count = eventCursor.getInt(0);
                    String name = eventCursor.getString(1);
                    eventStore.g(count, m3.c_2.a_2.MAX_RETRIES_REACHED, name);
                }
                return null;
        }
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        SplashAtualizadaTimerData14do11de22 splash = (SplashAtualizadaTimerData14do11de22) target;
        int state = SplashAtualizadaTimerData14do11de22.defaultState;
        System.out.println("CONSENT: FORMLOAD SUCESS " + splash.consentInfo.getConsentStatus());
        // Any status other than 1 goes through the date check. Status 1 skips straight to setup.
        if (splash.consentInfo.getConsentStatus() != 1) {
            Date date = Calendar.getInstance().getTime();
            // date2 defaults to now, so with no stored date the difference is 0 days.
            Date date2 = Calendar.getInstance().getTime();
            if (splash.prefs.getLong("data_consentimento", 0L) != 0) {
                date2 = new Date(splash.prefs.getLong("data_consentimento", 0L));
            }
            // For example, a date stored 400 days ago gives about 34,560,000,000 ms, which is 400
            // days.
            long diff = date.getTime() - date2.getTime();
            int dias = 0;
            try {
                dias = (int) TimeUnit.MILLISECONDS.toDays(diff);
            } catch (Exception e) {
            }
            System.out.println("diferenca dias data atual: " + dias);
            // Show the form when no date is stored, when a year has passed, or when consent is required.
            if (splash.prefs.getLong("data_consentimento", 0L) == 0 || (dias >= 365 && splash.consentInfo.getConsentStatus() == 3)
                    || splash.consentInfo.getConsentStatus() == 2) {
                // The date is saved before the form is shown, so the next 365-day window starts
                // now whether or not the user answers.
                splash.prefs.sharedPreferences.edit().putLong("data_consentimento", Calendar.getInstance().getTimeInMillis()).apply();
                System.out.println("CONSENT: REQUIRED");
                consentForm.show(splash, new ConsentDismissListener(splash));
                return;
            }
        }
        // Setup only continues here when the form is not shown; otherwise the dismiss listener
        // takes over.
        splash.startSetup();
    }

    @Override
    public final Object then(Task task) throws Exception {
        String str;
        Bundle bundle = (Bundle) task.getResult(IOException.class);
        if (bundle != null) {
            String string = bundle.getString("registration_id");
            if (string == null) {
                String string2 = bundle.getString("unregistered");
                if (string2 != null) {
                    return string2;
                }
                String string3 = bundle.getString("error");
                // The reset code "RST" is reported as INSTANCE_ID_RESET; any other error text is
                // passed through unchanged.
                if ("RST".equals(string3)) {
                    throw new IOException("INSTANCE_ID_RESET");
                }
                if (string3 != null) {
                    throw new IOException(string3);
                }
                Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                str = "SERVICE_NOT_AVAILABLE";
            } else {
                return string;
            }
        } else {
            str = "SERVICE_NOT_AVAILABLE";
        }
        throw new IOException(str);
    }

    @Override
    public final EventListener create(Call call) {
        // The target must be the EventListener that is wrapped for each call.
        return Util.b((EventListener) target, call);
    }

    @Override
    public final void onComplete(Task task) {
        ((ScheduledFuture) target).cancel(false);
    }

    @Override
    public final Boolean onSuccess(Object obj) {
        // Both branches hand the result to the UI thread and always return TRUE. The detail branch
        // needs its fragment to still be attached, because getActivity() returns null after
        // detach.
        switch (kind) {
            case 5:
                BuscarAtivosActivity.Refresher.UpdateTask searchTask = (BuscarAtivosActivity.Refresher.UpdateTask) target;
                searchTask.this$1.this$0.runOnUiThread(new AdLoadRunnable(3, searchTask, obj));
                return Boolean.TRUE;
            default:
                DetailFragment.Refresher.UpdateTask detailTask = (DetailFragment.Refresher.UpdateTask) target;
                detailTask.this$1.this$0.getActivity().runOnUiThread(new AdLoadRunnable(5, detailTask, obj));
                return Boolean.TRUE;
        }
    }
}
