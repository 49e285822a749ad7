/*
 * Loads the URL from the launching intent's "link" extra into an android.webkit.WebView with
 * JavaScript enabled. The toolbar's up arrow is routed to onBackPressed. That method first steps
 * back through the pages opened in the view and leaves the screen only when there is no page to go
 * back to.
 */
package com.quatetia.appinvest;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Opens the page of the "link" extra (news and articles) inside the app, with the progress bar
 * while it loads.
 */
public class WebView extends AppCompatActivity {

    /**
     * Fully qualified because this activity's own name, WebView, hides the android.webkit class.
     */
    public android.webkit.WebView webView;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null, so the up arrow and its listener are set only when
        // a bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The arrow calls onBackPressed rather than finish, so it walks back through page
            // history like the system back key.
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }

        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links tapped in the page load in this view instead of leaving
        // the app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                // Also runs after a failed load, so the bar does not stay visible on error.
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("link"));
    }

    @Override
    public final void onBackPressed() {
        // Goes back through the pages opened before leaving the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
