/*
 * Shows a stock or the IBOV index as tabs: quote, history, summary, fundamentals and news.
 * setupTabs builds these tabs from the static QuotesFragment lists and the intent's
 * "detalhesCotacao" extra. A toolbar button adds or removes the asset from the Favoritos table.
 * Another button opens the portfolio summary for the asset. Refreshing asks the CarregadorCarteira
 * presenter for new quotes; its onQuoteLoaded or onHistoryLoaded callback stores them and requests
 * details, and onDetailsLoaded then rebuilds the pager. The static update timestamps are shared
 * across instances, and the static quote lists are cleared on back and on destroy.
 */
package com.quatetia.appinvest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.portfolio.ui.QuotesFragment;

import app.screens.CarregadorCarteira;
import app.screens.CotacaoAcaoFragment;
import app.screens.DadosGenericosFragment;
import app.screens.HistoricoFragment;
import app.screens.NoticiasFragment;
import app.screens.TabsPagerAdapter;

import app.callbacks.ControladorAbas;

import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.DetalhesCotacao;
import com.quatetia.appinvest.Entidades.Favoritos;
import app.orm.DatabaseHelper;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ResultadoCotacaoAcaoActivity extends AppCompatActivity implements ControladorAbas {

	public ViewPager viewPager;
	public TabsPagerAdapter pagerAdapter;
	public ProgressDialog progressDialog;

	public CustomTabLayout tabLayout;
	public ImageView favoriteButton, refreshButton, portfolioButton;

	public String stockName, stockCode;
	public boolean favoriteChanged = false;

	public DadosGenericosFragment fundamentalsFragment;

	public ArrayList fundamentals, oscillations;
	/**
	 * Static "dd/MM/yyyy HH:mm" timestamps of the last quote load and the last details load. Both
	 * are set to the creation time in onCreate.
	 */
	public static String lastUpdateQuote, lastUpdateDetails;

	public CarregadorCarteira presenter;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resultado_cotacao_acao);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		PreferenceManager.getDefaultSharedPreferences(this);

		try {
			
			favoriteChanged = false;

			// The title and stockName are both upper-cased, so later comparisons with "IBOV" see
			// upper case.
			String activityTitle = getIntent().getExtras().getString("nomeAcao");
			getSupportActionBar().setTitle(activityTitle.toUpperCase());

			String dateStr = new SimpleDateFormat("dd/MM/yyyy HH:mm",
					Locale.getDefault()).format(new java.util.Date());
			lastUpdateDetails = lastUpdateQuote = dateStr;

			stockName = getIntent().getExtras().getString("nomeAcao")
					.toUpperCase();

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

			presenter = new CarregadorCarteira(this);

			refreshButton = findViewById(R.id.btnAtualizar);

			// Created before the pager listener and the refresh button use it. Both refer to this
			// single instance.
			refreshListener = new RefreshClickListener();

			portfolioButton = findViewById(R.id.btnCarteira);
			
			// The index has no portfolio entry, so its portfolio button is hidden and its
			// stockCode is blanked below.
			if (stockName.equals("IBOV")) {
				portfolioButton.setVisibility(View.GONE);
			}
			
			portfolioButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// CLEAR_TOP brings back an existing CarteiraResumoAtivoActivity instead of
					// stacking a new copy. The asset name and code are forwarded as extras.
					Intent intent = new Intent(ResultadoCotacaoAcaoActivity.this, 
							CarteiraResumoAtivoActivity.class)
							.setFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP
											| Intent.FLAG_ACTIVITY_NEW_TASK);
					
					intent.putExtra("nomeAcao", stockName);
					intent.putExtra("codigoAtivo", getIntent().getStringExtra("codigoAtivo"));
					
					startActivity(intent);
				}
				
			});

			favoriteButton = findViewById(R.id.btnFavoritar);
			stockCode = getIntent().getStringExtra("codigoAtivo");

			if (stockName.equalsIgnoreCase("IBOV")) {
				stockCode = "";
			}
			
			favoriteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					favoriteChanged = true;

					// Toggles the favorite by name. No matching row means the asset is inserted
					// with its code; otherwise every row with that name is deleted.
					// favoriteChanged makes onBackPressed report RESULT_OK.
					List<Favoritos> result = DatabaseHelper.find(
							Favoritos.class, "nome = ?", stockName);
					String toastMsg = "";

					if (result.size() == 0) {

						MenuInferiorActivity.logMenuEvent(
								12, 
								 "item favoritado - "+stockName);
						
						Favoritos fav = new Favoritos();
						fav.setNome(stockName);
						fav.setCodigoAtivo(stockCode);
						fav.save();

						favoriteButton.setImageResource(R.drawable.favoritado);
						toastMsg = "Ação favoritada com sucesso.";
					} else {

						MenuInferiorActivity.logMenuEvent(
								13,
								"item desfavoritado - "+stockName);

						DatabaseHelper
								.executeQuery("DELETE FROM FAVORITOS WHERE NOME = ?",
										stockName);
						favoriteButton.setImageResource(R.drawable.favoritar);

						toastMsg = "Ação removida dos favoritos com sucesso.";
					}

					Toast.makeText(ResultadoCotacaoAcaoActivity.this, toastMsg,
							Toast.LENGTH_LONG).show();
				}
			});

			// Sets the initial icon from the database, so an already-favorited asset shows as
			// favorited when the screen opens.
			if (DatabaseHelper.find(Favoritos.class, "nome = ?", stockName)
					.size() != 0) {
				favoriteButton.setImageResource(R.drawable.favoritado);
			}

			viewPager = findViewById(R.id.viewPager);
			// The pager does not save or restore its own state. A limit of 10 keeps every tab's
			// fragment alive at once.
			viewPager.setSaveEnabled(false);
			viewPager.setOffscreenPageLimit(10);
			viewPager
					.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {
							// The news tab is always the last page. Selecting any other page
							// reattaches the refresh listener to the button.
							if (viewPager.getCurrentItem() != (pagerAdapter
									.getCount() - 1)) {
								refreshButton.setOnClickListener(refreshListener);
							}
						}

						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						}

						@Override
						public void onPageScrollStateChanged(int state) {
						}
					});

			tabLayout = findViewById(R.id.tabLayout);
			// setupTabs must fill the adapter before it is attached to the pager and the tab
			// layout.
			pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());

			setupTabs();

			viewPager.setAdapter(pagerAdapter);

			tabLayout.setupWithViewPager(viewPager);

			refreshButton.setOnClickListener(refreshListener);

			String abaSelecionada = getIntent().getStringExtra("abaParaAbrir");
			if (!(abaSelecionada == null || abaSelecionada.equals(""))) {
				// These indexes assume all five tabs exist: Cotação 0, Histórico 1, Resumo 2,
				// Fundamentos 3, Notícias 4. With fewer tabs they select a different tab or none.
				if (abaSelecionada.equals("fundamentos")) {
					viewPager.setCurrentItem(3);
				} else if (abaSelecionada.equals("notícias")) {
					viewPager.setCurrentItem(4);
				}
			}
		} catch (Exception e) {
			// Any exception during setup, such as a missing extra, closes the screen instead of
			// showing it half built.
			System.out.println("erro recuperar cotacao activity");
			finish();
		}
	}

	/**
	 * Tab order: Cotação, Histórico (only with more than one fetched quote), Resumo and
	 * Fundamentos (only with a "detalhesCotacao" extra), then Notícias.
	 * QuotesFragment.fetchedQuotes must not be null here.
	 */
	public final void setupTabs() {

		// Called again by onDetailsLoaded with a new adapter, so every tab is created afresh each
		// time.
		pagerAdapter.addFragment(new CotacaoAcaoFragment(), "Cotação");
		if (QuotesFragment.fetchedQuotes.size() > 1) {
			pagerAdapter.addFragment(new HistoricoFragment(), "Histórico");
		}
		if (getIntent().hasExtra("detalhesCotacao")) {
			DadosGenericosFragment resumoFragment = new DadosGenericosFragment();
			resumoFragment.tipo = "variacao";
			fundamentalsFragment = new DadosGenericosFragment();
			fundamentalsFragment.tipo = "info";

			pagerAdapter.addFragment(resumoFragment, "Resumo");
			pagerAdapter.addFragment(fundamentalsFragment, "Fundamentos");

			// Recreated on every call, so a rebuild does not duplicate entries.
			fundamentals = new ArrayList<DetalhesCotacao>();
			oscillations = new ArrayList<DetalhesCotacao>();
			@SuppressWarnings("unchecked")
			List<DetalhesCotacao> detalhesCotacoes = (ArrayList<DetalhesCotacao>) getIntent()
					.getSerializableExtra("detalhesCotacao");
			// "Oscilações" items go to oscillations, and all other items go to fundamentals except
			// "Cotação" and "Data últ cot". The "Dia" value is replaced by the percentage inside
			// parentheses in the first index quote's variation; for example, "1,20 (0,85%)" gives
			// "0,85%". This requires indexQuotes to hold at least one entry.
			for (DetalhesCotacao item : detalhesCotacoes) {
				if (item.getCategoria().equals("Oscilações")) {
					if (item.getNome().equals("Dia")) {
						item.setValor(QuotesFragment.indexQuotes.get(0)
								.getVariacao().split("\\(")[1]
								.replace(")", ""));
					}
					oscillations.add(item);
				} else if (!item.getNome().equals("Cotação")
						&& !item.getNome().equals("Data últ cot")) {
					fundamentals.add(item);
				}
			}

		}

		pagerAdapter.addNoticiasFragment(new NoticiasFragment(), stockName);
	}

	@Override
	public final void onQuoteLoaded(List<Cotacoes> result) {
		if(result != null)
   	 	{
			QuotesFragment.fetchedQuotes = result;
			presenter.loadDetails(this, stockName);

			String dateStr = new SimpleDateFormat("dd/MM/yyyy HH:mm",
					Locale.getDefault()).format(new java.util.Date());
			lastUpdateQuote = dateStr;
   	 	} else
   	 	{
   	 		progressDialog.dismiss();
   	 		
   	 		Toast.makeText(ResultadoCotacaoAcaoActivity.this, "Ocorreu um erro, por favor, tente novamente.", Toast.LENGTH_LONG).show();
   	 	}
	}

	@Override
	public final void onHistoryLoaded(List<Cotacoes> result) {
		if(result != null)
   	 	{
	   	 	
			QuotesFragment.indexQuotes = result;
			presenter.loadDetails(this, stockName);

			String dateStr = new SimpleDateFormat("dd/MM/yyyy HH:mm",
					Locale.getDefault()).format(new java.util.Date());
			lastUpdateQuote = dateStr;
   	 	} else
   	 	{
   	 		progressDialog.dismiss();
   	 		
   	 		Toast.makeText(ResultadoCotacaoAcaoActivity.this, "Ocorreu um erro, por favor, tente novamente.", Toast.LENGTH_LONG).show();
   	 	}
	}

	@Override
	public final void onDetailsLoaded(List<DetalhesCotacao> result) {
		progressDialog.dismiss();

		if (!(result == null || result.isEmpty())) {
			// Only a list with more than 10 entries replaces the "detalhesCotacao" extra and the
			// details timestamp. A shorter or empty result keeps the previous details; for
			// example, 8 entries leave the old extra in place.
			if (result.size() > 10) {
				getIntent().putExtra("detalhesCotacao",
						(ArrayList<DetalhesCotacao>) result);
				String dateStr = new SimpleDateFormat("dd/MM/yyyy HH:mm",
						Locale.getDefault()).format(new java.util.Date());
				lastUpdateDetails = dateStr;
			}
		}
		// A new adapter is needed because setupTabs only appends fragments and never clears the
		// old adapter.
		pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
		setupTabs();
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public final void onBackPressed() {

		// Clears the shared quote lists so the next screen that opens starts without this asset's
		// data.
		QuotesFragment.fetchedQuotes = null;
		QuotesFragment.indexQuotes = null;

		// RESULT_OK, sent with an empty intent, signals to the caller that favorites may have
		// changed.
		if (favoriteChanged) {
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public final void onDestroy() {
		// Repeats the clearing from onBackPressed, so the lists are also released when the
		// activity is destroyed by other means.
		QuotesFragment.fetchedQuotes = null;
		QuotesFragment.indexQuotes = null;
		super.onDestroy();
	}

	public RefreshClickListener refreshListener;

	// Reloads the quotes (index or asset) and shows a progress dialog while loading.
	public class RefreshClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The index is reloaded through loadQuote. An asset is reloaded through
			// loadIntradayQuote, using its code from the intent.
			if (stockName.equals("IBOV")) {
				presenter.loadQuote(ResultadoCotacaoAcaoActivity.this, stockName);
			} else {
				presenter.loadIntradayQuote(ResultadoCotacaoAcaoActivity.this,
						getIntent().getStringExtra("codigoAtivo"),
						stockName);
			}

			// Indeterminate progress dialog. The load callbacks close it on success or failure.
			progressDialog = ProgressDialog.show(
					ResultadoCotacaoAcaoActivity.this, "Aguarde",
					"Buscando dados...", true);
		}

	}
}
