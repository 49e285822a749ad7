/*
 * Shows news for the item on the detail screen. On creation it derives a search term from the
 * item, sets up the list, the swipe refresh and a hidden WebView, and calls fetchNews. fetchNews
 * clears the list, cancels the previous ApiClient and starts a NewsFetchTask thread on a new
 * client with a MultiActionCallback. The WebView handles a consent page: when its cookies show
 * consent pending it is shown to the user, otherwise the cookies go into newsList and a one-time
 * UiFollowUpTask runs after three seconds. Work started on background threads reaches the UI
 * through runOnUiThread or a main-looper Handler.
 */
package app.quote.charts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import app.tasks.UiFollowUpTask;
import app.tasks.UiResultTask;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.clicklisteners.ApiClient;
import app.input.DispatchListener;
import app.money.MoneyFormatter;
import app.money.NoticiaAdapter;
import app.util.PreferenceStore;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.R;

import news.MultiActionCallback;
import news.NewsFetchTask;

import java.util.ArrayList;

public class NewsFragment extends Fragment {

    public final static int DEFAULT_VALUE = 0;
    public String symbol;
    public PreferenceStore loader;
    public LinearLayout loadingLayout;
    public TextView emptyText;
    public SwipeRefreshLayout swipeLayout;
    public NoticiaAdapter adapter;
    public RecyclerView recyclerView;
    public ArrayList items;
    public TextView updateText;
    public ItemMostrar item;
    public LinearLayout webLayout;
    public WebView webView;
    /**
     * Holds the cookie string from the last finished page that was not a pending consent page.
     */
    public ArrayList newsList;
    /**
     * Set once a follow-up has been posted, so later page loads do not post another; onCreateView
     * resets it.
     */
    public boolean webRetryScheduled;
    /**
     * The client of the running scrape. A new fetch cancels it, so that its results do not land in
     * the list that the new fetch cleared.
     */
    public ApiClient newsClient;

    /**
     * Does nothing once the fragment is detached and getActivity() returns null.
     */
    public static void updateNewsState(NewsFragment fragment, boolean loading) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        // The UI update is queued to the main thread while NewsLoadThread starts at once on its
        // own thread, so the two are not ordered.
        activity.runOnUiThread(new ActionRunnable(fragment, loading, 0));
        new NewsLoadThread(fragment).start();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.global_fragment_detalhes_noticias, container, false);

        // The cast requires the host to be DetalhesActivity, and itemMostrar must be set before
        // this view is created.
        item = ((DetalhesActivity) getActivity()).itemMostrar;

        if (item.getTipo().equals("CURRENCY")) {
            try {
                // E.g. currencies with codes USD and BRL give "USD BRL"; a missing currency
                // throws, and the term is left empty.
                symbol = item.getMoeda1().getCodigo() + " " + item.getMoeda2().getCodigo();
            } catch (Exception e) {
                symbol = "";
            }
        } else if (item.getTipo().equals("EQUITY")) {
            if (item.getCodigo().contains(".")) {
                // Only the part before the first dot is kept, e.g. "ABC.SA" becomes "ABC".
                symbol = item.getCodigo().substring(0, item.getCodigo().indexOf("."));
            } else {
                symbol = item.getCodigo();
            }
        } else {
            // indices, futures and any other type are searched by name
            symbol = item.getNome();
        }

        Context context = getContext();

        loader = new PreferenceStore(context);
        loadingLayout = view.findViewById(R.id.layoutCarregando);
        emptyText = view.findViewById(R.id.layoutVazio);
        updateText = view.findViewById(R.id.txtAtualizacao);
        updateText.setText("");

        swipeLayout = view.findViewById(R.id.swipe_layout);
        swipeLayout.setOnRefreshListener(new DispatchListener(this, 14));

        items = new ArrayList();
        recyclerView = view.findViewById(R.id.recyclerview);

        adapter = new NoticiaAdapter(getActivity(), items);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        webLayout = view.findViewById(R.id.layoutWebView);
        webLayout.setVisibility(View.GONE);
        newsList = new ArrayList<>();
        webRetryScheduled = false;
        webView = view.findViewById(R.id.webview);
        webView.setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new NewsWebViewClient());
        fetchNews();

        return view;
    }

    public final void fetchNews() {
        updateText.setText("");
        loadingLayout.setVisibility(View.VISIBLE);
        // The swipe spinner is hidden because loadingLayout shows progress instead.
        swipeLayout.setRefreshing(false);

        // Example: "USD BRL" becomes "USD+BRL", and "A & B" becomes "A++B", since spaces turn into
        // plus signs before the ampersand is dropped.
        String cleanSymbol = MoneyFormatter.removeAccents(symbol)
                .replace(" ", "+")
                .replace("&", "")
                .trim();

        // items is the list the adapter was built on, so clearing it removes the old results
        // before the new fetch fills it.
        items.clear();

        if (newsClient != null) {
            newsClient.cancel();
        }
        ApiClient apiClient = new ApiClient();
        newsClient = apiClient;
        // The fetch runs on its own thread with the client just stored in newsClient.
        Thread fetchThread = new Thread(new NewsFetchTask(this, cleanSymbol, apiClient, 1));
        fetchThread.start();

        apiClient.setCallback(new MultiActionCallback(2, this, cleanSymbol));
    }

    public final void showNews() {
        System.out.println("mostrar noticias");
        FragmentActivity activity = getActivity();
        // Skipped when the fragment is detached or the activity is finishing, so no UI task is
        // posted to a closing screen.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new UiResultTask(this, 11));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        System.out.println("debug detalhes estatisticas fragment on destroy");
    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    public final class NewsWebViewClient extends WebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Returning false makes this WebView load every link itself.
            return false;
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            try {
                CookieManager cookieManager = CookieManager.getInstance();
                String cookies = cookieManager.getCookie(url);
                // getCookie returns null when the URL has no cookies, and that case is treated as
                // an empty string.
                if (cookies == null) {
                    cookies = "";
                }
                String resultado = cookies;
                int ultimoIndice = cookies.lastIndexOf(";");
                if (ultimoIndice != -1) {
                    // Removes only the last semicolon, e.g. "a=1; CONSENT=PENDING+12;" becomes
                    // "a=1; CONSENT=PENDING+12", which the pattern then matches because the string
                    // must end in digits.
                    resultado = cookies.substring(0, ultimoIndice) + cookies.substring(ultimoIndice + 1);
                }

                // a pending consent cookie means the consent page must be shown to the user
                if (resultado.matches(".*CONSENT=PENDING\\+\\d+$")) {
                    System.out.println("A string resultado termina com 'CONSENT=PENDING+X;', onde X é um número.");
                    loadingLayout.setVisibility(View.GONE);
                    webLayout.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    swipeLayout.setEnabled(false);
                } else {
                    System.out.println("A string resultado NÃO termina com 'CONSENT=PENDING+X;', onde X é um número.");
                    swipeLayout.setEnabled(true);
                    loadingLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    webLayout.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    newsList.clear();
                    // The raw cookie string is stored, last semicolon included, not resultado.
                    newsList.add(cookies);
                    System.out.println("debug cookies: " + cookies);

                    // The follow-up is posted at most once, 3000 ms later on the main looper,
                    // however many pages finish.
                    if (!webRetryScheduled) {
                        webRetryScheduled = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new UiFollowUpTask(NewsFragment.this, 10), 3000);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
