/*
 * Displays a document inside a WebView. The document's address comes from the "link" extra and is
 * wrapped in the Google Docs viewer's embed address, and the screen title comes from the "title"
 * extra. A non-cancelable progress dialog is shown before loading starts. The view is given a
 * SicalcWebViewClient built with this activity, so the client can reach its public loadingDialog
 * field.
 */
package com.quatetia.appinvest;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import app.screens.SicalcWebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class TutorialImpostoActivity extends AppCompatActivity {

	public WebView webView;
	public ProgressDialog loadingDialog;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial_imposto);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}

		String activityTitle = getIntent().getStringExtra("title");
		getSupportActionBar().setTitle(activityTitle);
		webView = findViewById(R.id.webview);
		WebSettings webSetting = webView.getSettings();
		// JavaScript is enabled because the Google Docs viewer page needs it to render the
		// document.
		webSetting.setJavaScriptEnabled(true);

		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle("Aguarde...");
		loadingDialog.setMessage("Carregando...");
		loadingDialog.setIndeterminate(false);
		// The dialog cannot be dismissed by the user, so it stays up until code closes it.
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		webSetting.setSupportZoom(true);
		webView.setWebViewClient(new SicalcWebViewClient(this));
		// The link is appended as text after "url=" without any encoding.
		webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + getIntent().getStringExtra("link"));
	}

}
