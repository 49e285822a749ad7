/*
 * WebView client for the tax tutorial screen. It shows the activity's loading dialog on each page
 * start and dismisses it when a page finishes with a title. A page that finishes with an empty
 * title is reloaded through the Google Docs viewer using the intent's "link" extra. Every link the
 * page follows is intercepted, and a Sicalc start-page link first shows a warning dialog.
 */
package app.screens;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;


import com.quatetia.appinvest.TutorialImpostoActivity;

import app.adapter.DialogClickListener;

public final class SicalcWebViewClient extends WebViewClient {
    /**
     * Assigned 0 in the static block below.
     */
    public static final int TIPO_PADRAO;
    public final TutorialImpostoActivity activity;

    static {
        TIPO_PADRAO = 0;
    }

    public SicalcWebViewClient(TutorialImpostoActivity activity) {
        this.activity = activity;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Runs again for the fallback viewer load started from onPageFinished, so the dialog stays
        // up until a page with a title finishes.
        activity.loadingDialog.show();
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // An empty title sends the load to the Google Docs viewer with the "link" extra appended;
        // the dialog is not dismissed on this path.
        if (view.getTitle().isEmpty()) {
            activity.webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + activity.getIntent().getStringExtra("link"));
        } else {
            activity.loadingDialog.dismiss();
        }
    }

    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest url) {
        System.out.println("url sicalcweb "+url.getUrl().toString());
        // Only the Sicalc start page gets the warning dialog; its "Continuar" button hands the
        // request to DialogClickListener.
        if (url.getUrl().toString().contains("http://www31.receita.fazenda.gov.br/SicalcWeb/inicial")) {
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Atenção").setMessage("As vezes o Sicalc versão Web pode ficar indisponível, caso isso ocorra, utilize a versão desktop conforme indicado no tutorial.").create();
            dialog.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    "Continuar",
                    new DialogClickListener(4,this,url)
            );
            dialog.show();
        }
        // Returning true tells the WebView not to load any URL itself, whether or not the dialog
        // was shown.
        return true;
    }

}
