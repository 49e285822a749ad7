/*
 * Search screen for looking up assets: typing into the search box triggers a debounced remote
 * lookup, and the chosen result is returned to the caller as the activity result. The text watcher
 * swaps between four views (list, loading, empty prompt, no results) and schedules a
 * java.util.Timer task one second after the last edit. That task picks the lookup from the
 * "servidor" preference and registers a RefreshCallback bound to this activity. searchTimer and
 * currentSearch are shared with onDestroy and onBackPressed so a pending timer or request can be
 * cancelled there.
 */
package com.quatetia.appinvest.AppGlobal.AbaComparacao;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;
import com.quatetia.appinvest.R;

import app.base.BaseActivity;

import app.clicklisteners.ApiClient;
import app.clicklisteners.RefreshCallback;

import app.listener.ActionClickListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import androidx.core.view.ViewCompat;

import app.money.SearchResultCallback;

import app.quotes.BuscaPresenter;
import app.quotes.SearchFragment;

import app.util.PreferenceStore;

public class BuscarAtivosActivity extends BaseActivity implements SearchResultCallback {
	public EditText searchInput;
	public RecyclerView resultsList;
	public BuscaPresenter adapter;
	/**
	 * Raw list shared by reference with the adapter; the search task clears this same instance
	 * before each lookup.
	 */
	public ArrayList results;
	public LinearLayout loadingLayout, emptyLayout, noResultsLayout;
	public PreferenceStore prefs;
	public ApiClient currentSearch;
	private Timer searchTimer;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.global_activity_buscar_ativos);

		getSupportBar().setElevation(0);
		getSupportBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBackground)));

		this.prefs = new PreferenceStore(this);

		this.searchInput = findViewById(R.id.edtBuscarAtivo);
		this.resultsList = findViewById(R.id.recyclerAtivos);
		this.loadingLayout = findViewById(R.id.layoutCarregando);
		this.emptyLayout = findViewById(R.id.layoutVazio);
		this.noResultsLayout = findViewById(R.id.layoutSemResultados);

		this.resultsList.setVisibility(View.GONE);
		this.loadingLayout.setVisibility(View.GONE);
		this.emptyLayout.setVisibility(View.VISIBLE);
		this.noResultsLayout.setVisibility(View.GONE);

		this.results = new ArrayList();
		// The adapter gets the results list itself, not a copy, so changes to the list are what it
		// holds.
		this.adapter = new BuscaPresenter(results, this, this,false);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		this.resultsList.setLayoutManager(llm);

		this.resultsList.setAdapter(adapter);
		this.resultsList.setFocusable(false);

		ViewCompat.setNestedScrollingEnabled(this.resultsList, false);

		((ImageView) findViewById(R.id.btnBuscarAtivo)).setOnClickListener(new ActionClickListener(this, 7));

		this.searchInput.addTextChangedListener(new TextWatcher() {
			// The field initializer stores the same Timer in the watcher's own field and in
			// searchTimer, so onDestroy can cancel it.
			private Timer timer = searchTimer = new Timer();
			@Override
			public void beforeTextChanged(final CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(final Editable s) {
				// Restart the debounce timer on every change
				timer.cancel();

				// A cancelled Timer cannot schedule again, so a new one is needed for each edit.
				timer = searchTimer = new Timer();

				// Only an exactly empty text counts as empty; whitespace-only input still starts a
				// search.
				if (s.toString().equals("")) {
					resultsList.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
					noResultsLayout.setVisibility(View.GONE);
				} else {
					resultsList.setVisibility(View.GONE);
					loadingLayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					noResultsLayout.setVisibility(View.GONE);
					// With a 1000 ms delay, typing four keys quickly cancels three tasks, so only
					// one lookup runs, one second after the last key.
					timer.schedule(new TimerTask() {
						// Runs on the Timer's background thread, not the main thread.
						public void run() {
							results.clear();
							System.out.println("debug achei busca ativos");
							currentSearch = null;
							// The provider comes from the "servidor" preference, which the splash
							// screen overwrites at each launch; the query has its accents stripped
							// first.
							if (prefs.getString("servidor").equals("yahoo")) {
								currentSearch = SearchFragment.searchYahoo(BuscarAtivosActivity.this, SearchFragment.stripAccents(s.toString()));
							} else if (prefs.getString("servidor").equals("apiInvestApp")) {
								currentSearch = SearchFragment.searchInvestApi(BuscarAtivosActivity.this, SearchFragment.stripAccents(s.toString()));
							}
							// The callback gets the activity, whose lists the results fill.
							currentSearch.setCallback(new RefreshCallback(BuscarAtivosActivity.this, 5));
						}
					}, 1000);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancels a debounced search still waiting so it does not start after the screen is gone.
		if (this.searchTimer != null)
			this.searchTimer.cancel();
		super.onDestroy();
	}

	@Override
	public final void onBackPressed() {
		// Cancels the lookup still in progress, then finishes without calling super.onBackPressed.
		if (this.currentSearch != null)
			this.currentSearch.cancel();

		finish();
	}

	@Override
	public final void onResult(com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca resultadoBusca) {
		// putExtra needs the result to be Serializable or Parcelable; the caller reads it under
		// the "resultadoBusca" key.
		Intent outcome = new Intent();
		outcome.putExtra("resultadoBusca", resultadoBusca);
		setResult(RESULT_OK, outcome);
		finish();
	}
}
