/*
 * Bundles many small callbacks behind one class whose untyped target is cast to the type each
 * method needs, with kind choosing the branch in onRefresh and onSuccess. Swipe refreshes reload
 * feed, exchange, gainers, wallet, comparison, currency futures or commodity screens; the first
 * three kinds check connectivity first. Other methods collect text nodes into a StringBuilder
 * during a Jsoup traversal and decide whether the splash screen shows a consent form. They also
 * turn a messaging token response bundle into a string or an IOException, supply a shared OkHttp
 * event listener, cancel a scheduled future and post ad loading work to the UI thread. A target of
 * the wrong type ends in a ClassCastException.
 */
package app.clicklisteners;

import android.app.Activity;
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

import app.consent.ConsentDismissListener;
import app.comparison.ComparisonFragment;
import app.quotes.CurrencyFuturesQuotesThread;
import app.quotes.CurrencyFuturesFragment;
import app.quotes.CommoditiesFragment;
import app.quotes.CommoditiesQuotesThread;
import app.quotes.SearchFragment;
import app.wallet.CarteiraDialogHost;
import app.wallet.CarteiraLoaderThread;
import market.AdLoadRunnable;
import market.ExchangeTabFragment;
import market.GainersThread;
import market.TopGainersFragment;
import app.util.NetworkUtils;

import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

public final class RefreshCallback implements ApiClient.ResultListener, SwipeRefreshLayout.OnRefreshListener,
        ApiClient.ApiCallback, UserMessagingPlatform.OnConsentFormLoadSuccessListener, Continuation, OnCompleteListener,
        EventListener.Factory, NodeVisitor {

    // Object the selected callback body works on.
    public final Object target;
    // Selects which of the callback bodies below runs.
    public final int kind;

    public RefreshCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The target must be a FeedAdapter; a failed like request makes its button clickable again.
     */
    @Override
    public final void showContent() {
        ((FeedAdapter) target).clickable = true;
    }

    @Override
    public final void onRefresh() {
        // Kinds 1 to 3 check connectivity first and, when offline, show a toast and stop the
        // spinner, since no load will. Kinds 4, 6 and 8 load without a check. Any other kind,
        // including 5 and 7, takes the default commodities branch.
        switch (kind) {
            case 1:
                FeedFragment store = (FeedFragment) target;
                int storeMode = FeedFragment.defaultIndex;
                if (!NetworkUtils.isConnected(store.getActivity())) {
                    Toast.makeText(store.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    store.swipeLayout.setRefreshing(false);
                    return;
                } else {
                    store.loadPosts();
                    return;
                }
            case 2:
                ExchangeTabFragment ratesFragment = (ExchangeTabFragment) target;
                int ratesMode = ExchangeTabFragment.DEFAULT_MODE;
                if (!NetworkUtils.isConnected(ratesFragment.getActivity())) {
                    Toast.makeText(ratesFragment.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    ratesFragment.swipeRefreshLayout.setRefreshing(false);
                    return;
                } else {
                    ratesFragment.fetchRates();
                    return;
                }
            case 3:
                TopGainersFragment feedFragment = (TopGainersFragment) target;
                int feedMode = TopGainersFragment.defaultValue;
                if (!NetworkUtils.isConnected(feedFragment.getActivity())) {
                    Toast.makeText(feedFragment.getActivity(), "Por favor, verifique sua conexão com a internet e tente novamente.", Toast.LENGTH_LONG).show();
                    feedFragment.swipeLayout.setRefreshing(false);
                    return;
                } else {
                    new GainersThread(feedFragment, new ArrayList()).start();
                    return;
                }
            case 4:
                CarteiraDialogHost panelFragment = (CarteiraDialogHost) target;
                panelFragment.loaderThread = new CarteiraLoaderThread(panelFragment);
                panelFragment.loaderThread.start();
                return;
            case 6:
                ComparisonFragment quotesFragment = (ComparisonFragment) target;
                ArrayList items = ComparisonFragment.lista1dia;
                quotesFragment.carregarCotacoesComparacao();
                return;
            case 8:
                CurrencyFuturesFragment progressFragment = (CurrencyFuturesFragment) target;
                progressFragment.refreshThread = new CurrencyFuturesQuotesThread(progressFragment);
                progressFragment.refreshThread.start();
                return;
            default:
                CommoditiesFragment editFragment = (CommoditiesFragment) target;
                // As with kinds 4 and 8, a new thread is stored on the fragment before it starts,
                // so the field points at the latest load.
                editFragment.loadThread = new CommoditiesQuotesThread(editFragment);
                editFragment.loadThread.start();
                return;
        }
    }

    @Override
    public final void head(Node node, int depth) {
        // Appends each text node's text with no separator, so traversing a tree concatenates its
        // text in document order; for example, text nodes "Hi" and "there" give "Hithere".
        if (node instanceof TextNode) ((StringBuilder) target).append(((TextNode) node).text());
    }

    /**
     * Leaving a node needs no work; only head acts.
     */
    @Override
    public final void tail(Node node, int depth) {
    }

    /**
     * The target must be the splash screen. A status of 1 skips the form entirely and goes
     * straight to startSetup.
     */
    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        SplashAtualizadaTimerData14do11de22 splash = (SplashAtualizadaTimerData14do11de22) target;
        System.out.println("CONSENT: FORMLOAD SUCESS " + splash.consentInfo.getConsentStatus());
        if (splash.consentInfo.getConsentStatus() != 1) {
            Date date = Calendar.getInstance().getTime();
            // Defaults to now, so with no stored date the difference comes out as 0 days.
            Date date2 = Calendar.getInstance().getTime();
            if (splash.prefs.getLong("data_consentimento", 0L) != 0) {
                date2 = new Date(splash.prefs.getLong("data_consentimento", 0L));
            }
            long diff = date.getTime() - date2.getTime();
            int dias = 0;
            try {
                // toDays truncates, so 364 days and 23 hours gives 364, which is still under the
                // one-year limit.
                dias = (int) TimeUnit.MILLISECONDS.toDays(diff);
            } catch (Exception e) {
            }
            System.out.println("diferenca dias data atual: " + dias);
            // Show the form when no date is stored, when a year has passed, or when consent is required.
            if (splash.prefs.getLong("data_consentimento", 0L) == 0 || (dias >= 365 && splash.consentInfo.getConsentStatus() == 3)
                    || splash.consentInfo.getConsentStatus() == 2) {
                // The time is saved before the form opens, so the 365-day count restarts from this
                // moment.
                splash.prefs.sharedPreferences.edit().putLong("data_consentimento", Calendar.getInstance().getTimeInMillis()).apply();
                System.out.println("CONSENT: REQUIRED");
                // This path returns without calling startSetup; carrying on after the form closes
                // is left to the dismiss listener.
                consentForm.show(splash, new ConsentDismissListener(splash));
                return;
            }
        }
        // Reached when the status is 1 or when none of the conditions above hold.
        splash.startSetup();
    }

    /**
     * Turns a token request's result bundle into a string. registration_id wins; next, the value
     * under unregistered is returned. After that, an error of RST becomes INSTANCE_ID_RESET and
     * any other error text is thrown as it is. A null bundle, or one with none of these keys,
     * throws SERVICE_NOT_AVAILABLE, the latter after logging the bundle. getResult rethrows a task
     * failure that is an IOException.
     */
    @Override
    public final Object then(Task task) throws Exception {
        String str;
        Bundle bundle = (Bundle) ((Task<?>) task).getResult(IOException.class);
        if (bundle != null) {
            String string = bundle.getString("registration_id");
            if (string == null) {
                String string2 = bundle.getString("unregistered");
                if (string2 != null) {
                    return string2;
                }
                String string3 = bundle.getString("error");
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
        // Every call receives the same listener object, so its state is shared across all calls
        // made through this factory.
        return (EventListener) target;
    }

    /**
     * The target must be a ScheduledFuture; cancel(false) stops the work if it has not started yet
     * but does not interrupt it if it is already running.
     */
    @Override
    public final void onComplete(Task task) {
        ((ScheduledFuture) target).cancel(false);
    }

    /**
     * Kind 5 treats the target as a BuscarAtivosActivity and posts an AdLoadRunnable with code 3
     * to its UI thread. Any other kind treats the target as a SearchFragment and posts code 5,
     * skipping the post when the fragment has no activity. Both branches return true.
     */
    @Override
    public final Boolean onSuccess(Object obj) {
        switch (kind) {
            case 5:
                BuscarAtivosActivity searchTask = (BuscarAtivosActivity) target;
                searchTask.runOnUiThread(new AdLoadRunnable(3, searchTask, obj));
                return Boolean.TRUE;
            default:
                SearchFragment detailTask = (SearchFragment) target;
                Activity activity = detailTask.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new AdLoadRunnable(5, detailTask, obj));
                }
                return Boolean.TRUE;
        }
    }
}
