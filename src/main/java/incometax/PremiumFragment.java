/*
 * Builds a purchase screen from four web views and switches between a loading layout, a retry
 * layout and a purchase layout. Each view loads its page from a base address read from a stored
 * preference list. A single WebViewClient is shared by all four views. It counts finished loads in
 * loadedPages and shows the purchase layout once the count reaches three. Any load error or HTTP
 * error shows the retry layout and resets the count. Caching is turned off and cleared on every
 * view before loading, so each page is fetched afresh.
 */
package incometax;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.listener.MultiClickListener;
import app.listener.NoOpClickListener;
import app.listener.PageClickListener;
import app.util.PreferenceStore;
import com.quatetia.appinvest.R;

public class PremiumFragment extends Fragment {
    public static final int INITIAL_STATE;
    public TextView annualButton;
    public WebView annualWebView;
    public WebView benefitsWebView;
    public WebView cancelWebView;
    public LinearLayout loadingLayout;
    public TextView monthlyButton;
    public WebView monthlyWebView;
    public LinearLayout purchaseLayout;
    public LinearLayout retryLayout;
    /**
     * Stays null until onCreateView creates it, which happens before the loadUrl calls read the
     * base address from it.
     */
    public PreferenceStore apiClient = null;
    /**
     * Counts onPageFinished callbacks from all four views together since the last reset. Four
     * pages load but the threshold is three, so the purchase layout can appear before the last
     * page finishes.
     */
    public int loadedPages = 0;

    static {
        INITIAL_STATE = 0;
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_compra_premium, viewGroup, false);
        this.purchaseLayout = (LinearLayout) inflate.findViewById(R.id.layoutCompra);
        this.retryLayout = (LinearLayout) inflate.findViewById(R.id.layoutTentarNovamente);
        this.loadingLayout = (LinearLayout) inflate.findViewById(R.id.layoutCarregando);
        this.annualWebView = (WebView) inflate.findViewById(R.id.webviewAnual);
        this.monthlyWebView = (WebView) inflate.findViewById(R.id.webviewMensal);
        this.benefitsWebView = (WebView) inflate.findViewById(R.id.webviewBeneficios);
        this.cancelWebView = (WebView) inflate.findViewById(R.id.webviewCancelamento);
        this.annualButton = (TextView) inflate.findViewById(R.id.btnSerPremiumAnual);
        this.monthlyButton = (TextView) inflate.findViewById(R.id.btnSerPremiumMensal);
        ((TextView) inflate.findViewById(R.id.btnTentarNovamente)).setOnClickListener(new MultiClickListener(this, 1));
        // Mode 2 is WebSettings.LOAD_NO_CACHE, and clearCache(true) also removes disk files, so
        // nothing cached is reused.
        this.monthlyWebView.getSettings().setCacheMode(2);
        this.monthlyWebView.clearCache(true);
        this.annualWebView.getSettings().setCacheMode(2);
        this.annualWebView.clearCache(true);
        this.benefitsWebView.getSettings().setCacheMode(2);
        this.benefitsWebView.clearCache(true);
        this.cancelWebView.getSettings().setCacheMode(2);
        this.cancelWebView.clearCache(true);
        this.apiClient = new PreferenceStore(getContext());
        // Starts in the loading state, where 0 is View.VISIBLE and 8 is View.GONE.
        this.loadingLayout.setVisibility(0);
        this.retryLayout.setVisibility(8);
        this.purchaseLayout.setVisibility(8);
        // The field lives on the fragment, not the view, so a recreated view must start counting
        // from zero again.
        this.loadedPages = 0;
        this.monthlyButton.setOnClickListener(new PageClickListener(1));
        this.annualButton.setOnClickListener(new NoOpClickListener(1));
        // One client instance serves every view, so all callbacks update the same counter and the
        // same three layouts.
        WebViewClient webViewClient = new WebViewClient() { // from class: incometax.PremiumFragment.1
            // Shows the purchase layout once three pages have finished loading.
            @Override // android.webkit.WebViewClient
            public final void onPageFinished(WebView webView, String str) {
                PremiumFragment premiumFragment = PremiumFragment.this;
                // Example: when the monthly, annual and benefits pages finish, the count goes 1,
                // 2, 3, and the third finish swaps in the purchase layout. Later finishes only
                // raise the count and reapply the same visibility.
                premiumFragment.loadedPages++;
                if (premiumFragment.loadedPages >= 3) {
                    premiumFragment.loadingLayout.setVisibility(8);
                    premiumFragment.retryLayout.setVisibility(8);
                    premiumFragment.purchaseLayout.setVisibility(0);
                }
                super.onPageFinished(webView, str);
            }

            @Override // android.webkit.WebViewClient
            public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                PremiumFragment premiumFragment = PremiumFragment.this;
                premiumFragment.loadingLayout.setVisibility(8);
                premiumFragment.retryLayout.setVisibility(0);
                premiumFragment.purchaseLayout.setVisibility(8);
                // Pages that already finished do not count again, so three more finishes are
                // needed before the purchase layout returns.
                PremiumFragment.this.loadedPages = 0;
            }

            @Override // android.webkit.WebViewClient
            public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                PremiumFragment premiumFragment = PremiumFragment.this;
                premiumFragment.loadingLayout.setVisibility(8);
                premiumFragment.retryLayout.setVisibility(0);
                premiumFragment.purchaseLayout.setVisibility(8);
                // HTTP error responses are handled the same way as load failures.
                PremiumFragment.this.loadedPages = 0;
            }
        };
        this.monthlyWebView.setWebViewClient(webViewClient);
        // Color 0 is fully transparent, so the fragment's own background shows behind the page.
        this.monthlyWebView.setBackgroundColor(0);
        // The base address is element 65 of the stored "var" list, so that list needs at least 66
        // entries.
        this.monthlyWebView.loadUrl(((String) this.apiClient.getList("var").get(65)) + "produtos2021/propaganda_mensal.html");
        this.annualWebView.setWebViewClient(webViewClient);
        this.annualWebView.setBackgroundColor(0);
        this.annualWebView.loadUrl(((String) this.apiClient.getList("var").get(65)) + "produtos2021/propaganda_anual.html");
        this.benefitsWebView.setWebViewClient(webViewClient);
        this.benefitsWebView.setBackgroundColor(0);
        this.benefitsWebView.loadUrl(((String) this.apiClient.getList("var").get(65)) + "produtos2021/propaganda_beneficios.html");
        this.cancelWebView.setWebViewClient(webViewClient);
        this.cancelWebView.setBackgroundColor(0);
        this.cancelWebView.loadUrl(((String) this.apiClient.getList("var").get(65)) + "produtos2021/cancelamento.html");
        return inflate;
    }
}
