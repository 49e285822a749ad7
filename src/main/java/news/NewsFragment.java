/*
 * Shows the news tab: a search box, a refreshable news list, a banner ad area and a hidden
 * WebView. searchNews clears the list, cancels the previous search's ApiClient and starts
 * NewsFetchTask; MultiActionCallback then shows the items or, if there are none, fetches an RSS
 * feed into RssNewsCallback. If the feed yields nothing or fails, fetchOrFallback loads the search
 * home page in the WebView. Its ConsentWebViewClient then either shows the consent page to the
 * user or stores the cookies that GoogleNewsThread sends.
 */
package news;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.clicklisteners.ApiClient;
import app.clicklisteners.ClickListener;
import app.clicklisteners.EditorActionListener;
import app.input.DispatchListener;
import app.money.MoneyFormatter;
import app.money.NoticiaAdapter;
import app.tasks.UiRefreshTask;
import app.tasks.UiResultTask;
import app.util.PreferenceStore;

import com.quatetia.appinvest.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Locale;
import androidx.core.view.ViewCompat;


public class NewsFragment extends Fragment {

    /**
     * Shown by GoogleNewsThread when its scrape finds no items.
     */
    public TextView emptyText;

    public LinearLayout loadingLayout;
    public TextView updateText;
    public SwipeRefreshLayout swipeLayout;
    public LinearLayout contentLayout;

    /**
     * Backing list of newsAdapter. The fetches fill it and then call updateNewsList, which
     * refreshes on the UI thread.
     */
    public ArrayList newsList;
    public NoticiaAdapter newsAdapter;
    public RecyclerView recyclerView;

    public LinearLayout adLayout;
    public ProgressBar adProgress;


    public EditText searchInput;
    public ImageView searchButton;

    public PreferenceStore config;




    /**
     * Loads the search home page in fetchOrFallback so that ConsentWebViewClient can read its
     * cookies; it is shown only while consent is pending.
     */
    public WebView webView;
    public LinearLayout webViewLayout;
    /**
     * Holds at most one entry, the latest cookie string, which GoogleNewsThread sends as its
     * Cookie header.
     */
    public ArrayList cookies;
    /**
     * Set when ConsentWebViewClient posts its delayed task and cleared at the end of
     * GoogleNewsThread, so repeated page loads post only one task at a time.
     */
    public boolean reloadScheduled;
    /**
     * The client of the running scrape. A new search cancels it, so that its results do not land
     * in the list that the new search cleared.
     */
    public ApiClient newsClient;


    public View rootView;

    public static final int INITIAL_PAGE = 0;

    public NewsFragment() {

    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.rootView = inflater.inflate(R.layout.global_fragment_noticias_geral, container, false);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.noticias));


        this.config = new PreferenceStore(getContext());


        this.adLayout = rootView.findViewById(R.id.adView);
        this.adProgress = rootView.findViewById(R.id.loadingAd);


        new Handler(Looper.getMainLooper()).postDelayed(new UiResultTask(this, 10), 1000);


        this.contentLayout = rootView.findViewById(R.id.layoutContent);
        this.loadingLayout = this.rootView.findViewById(R.id.layoutCarregando);
        this.emptyText = this.rootView.findViewById(R.id.layoutVazio);


        this.updateText = this.rootView.findViewById(R.id.txtAtualizacao);
        this.updateText.setText("");
        this.updateText.setVisibility(View.VISIBLE);


        this.searchButton = this.rootView.findViewById(R.id.btnbuscar);
        this.searchInput = this.rootView.findViewById(R.id.clearableedittext);


        this.swipeLayout = this.rootView.findViewById(R.id.swipe_layout);
        this.swipeLayout.setOnRefreshListener(new DispatchListener(this, 13));

        // adiciona listener
        this.searchInput.setOnEditorActionListener(new EditorActionListener(this, 1));


        // listener click buscar
        this.searchButton.setOnClickListener(new ClickListener(this, 6));


        // Created before the adapter, which is given this same list, so filling or clearing
        // newsList changes what the adapter shows.
        this.newsList = new ArrayList<>();


        RecyclerView recyclerView =
                rootView.findViewById(R.id.recyclerview);
        this.recyclerView = recyclerView;


        this.newsAdapter = new NoticiaAdapter(getActivity(), this.newsList);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setAdapter(this.newsAdapter);
        this.recyclerView.setFocusable(false);


        ViewCompat.setNestedScrollingEnabled(this.recyclerView, false);


        this.webViewLayout = this.rootView.findViewById(R.id.layoutWebView);
        this.webViewLayout.setVisibility(View.GONE);

        this.cookies = new ArrayList();
        this.reloadScheduled = false;
        this.webView = this.rootView.findViewById(R.id.webview);
        this.webView.setVisibility(View.GONE);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new ConsentWebViewClient());

        // Runs last, once every view and the list it touches exist.
        searchNews();


        return this.rootView;

    }


    /**
     * Starts a new search from the current text. Each call cancels the previous search's client,
     * so late results of an earlier search are dropped.
     */
    public final void searchNews() {
        // atualiza UI
        this.updateText.setText("");
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.GONE);
        this.swipeLayout.setRefreshing(false);


        // Trim runs before spaces become %20, so edge spaces are dropped, e.g. " ação vale" becomes
        // "acao%20vale". A typed "+" becomes %2B, so that it is not read as a space.
        String txtBuscar =
                Normalizer.normalize(this.searchInput.getText().toString(), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "").trim().replace("+", "%2B").replaceAll(" ", "%20");

        if (txtBuscar.equals("")) {

            txtBuscar = MoneyFormatter.defaultIndexFor(Locale.getDefault());

        }


        // Cleared before the new task starts, because NewsFetchTask and RssNewsCallback only
        // append.
        this.newsList.clear();


        if (this.newsClient != null) {
            this.newsClient.cancel();
        }
        final ApiClient apiClient = new ApiClient();
        this.newsClient = apiClient;

        // The scrape runs on a plain new thread. Its result count resolves apiClient, whose
        // MultiActionCallback(0) either shows the list or fetches the feed.
        new Thread(new NewsFetchTask(this, txtBuscar, apiClient, 0)).start();

        apiClient.setCallback(new MultiActionCallback(0, this, txtBuscar));


    }


    /**
     * Does nothing when the fragment has no activity or the activity is finishing. Otherwise it
     * runs UiRefreshTask(this, 4) on the UI thread, so worker threads can call it.
     */
    public final void updateNewsList() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new UiRefreshTask(this, 4));
    }


    /**
     * With mode true, loads the search home page in the WebView, whose client gathers cookies;
     * with false, starts GoogleNewsThread right away with whatever cookies are stored.
     */
    public static void fetchOrFallback(NewsFragment fragment, boolean mode) {

        if (mode) {

            fragment.webView.loadUrl("https://www.google.com/");


        } else {
            GoogleNewsThread googleNewsThread = new GoogleNewsThread(fragment);
            googleNewsThread.start();
        }


    }


    /**
     * Watches pages finishing in the WebView and uses that URL's cookie string to tell a pending
     * consent apart from cookies that are ready to use.
     */
    public final class ConsentWebViewClient extends WebViewClient {
        @Override
        public final void onPageFinished(WebView view, String url) {
            try {
                CookieManager cookieManager = CookieManager.getInstance();

                String cookieString = cookieManager.getCookie(url);
                if (cookieString == null) {
                    cookieString = "";
                }

                String checkedString = cookieString;
                // getCookie returns null when there are no cookies. That is treated as an empty
                // cookie string.
                int lastSemicolonIndex = cookieString.lastIndexOf(";");
                // For example, "x=5; CONSENT=PENDING+987;" loses its final ";" and so matches the
                // pattern below. A string with no trailing semicolon loses an inner one instead,
                // which the leading .* absorbs.
                if (lastSemicolonIndex != -1) {
                    checkedString =
                            cookieString.substring(0, lastSemicolonIndex) + cookieString.substring(lastSemicolonIndex + 1);
                }

                // Consent is still pending, so the WebView takes over the content area for the
                // user to answer and swipe refresh is turned off meanwhile.
                if (checkedString.matches(".*CONSENT=PENDING\\+\\d+$")) {
                    System.out.println("A string resultado termina com 'CONSENT=PENDING+X;', onde X é um número.");

                    NewsFragment.this.adLayout.setVisibility(View.GONE);
                    NewsFragment.this.loadingLayout.setVisibility(View.GONE);
                    NewsFragment.this.contentLayout.setVisibility(View.VISIBLE);


                    NewsFragment.this.webViewLayout.setVisibility(View.VISIBLE);
                    NewsFragment.this.webView.setVisibility(View.VISIBLE);
                    NewsFragment.this.swipeLayout.setEnabled(false);


                } else {
                    System.out.println("A string resultado NÃO termina com 'CONSENT=PENDING+X;', onde X é um número.");


                    // Consent is settled, so the screen goes back to the loading state with the
                    // cookies stored for the next scrape.
                    NewsFragment.this.swipeLayout.setEnabled(true);


                    NewsFragment.this.adLayout.setVisibility(View.VISIBLE);
                    NewsFragment.this.loadingLayout.setVisibility(View.VISIBLE);
                    NewsFragment.this.contentLayout.setVisibility(View.GONE);
                    NewsFragment.this.webViewLayout.setVisibility(View.GONE);
                    NewsFragment.this.webView.setVisibility(View.GONE);


                    // Replacing rather than adding keeps the single entry that GoogleNewsThread
                    // reads at index 0.
                    NewsFragment.this.cookies.clear();
                    NewsFragment.this.cookies.add(cookieString);
                    System.out.println("debug cookies: " + cookieString.length() + " chars");


                    // Every finished page reaches this point, so the flag lets only the first one
                    // post a task until GoogleNewsThread clears it.
                    if (!NewsFragment.this.reloadScheduled) {
                        NewsFragment.this.reloadScheduled = true;


                        // UiRefreshTask(this, 5) runs three seconds later on the main looper.
                        new Handler(Looper.getMainLooper()).postDelayed(new UiRefreshTask(NewsFragment.this, 5), 3000);

                    }


                }
            } catch (Exception ex) {


            }

        }

        /**
         * Returning false keeps every navigation inside this WebView instead of handing links to
         * another app.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;

        }
    }


}
