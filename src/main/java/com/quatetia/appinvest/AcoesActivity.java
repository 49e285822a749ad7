/*
 * Drives the main market screen: it refuses to start without a network connection, builds eight
 * tabs in a ViewPager and has the CarregadorCarteira presenter load markets, the asset list and
 * favourites, whose callbacks push results into the tab fragments. Selecting an index or favourite
 * starts a chain in which onQuoteLoaded starts the history load, onHistoryLoaded the details load,
 * and onDetailsLoaded opens the quote screen with request code 1. One shared progressDialog is
 * shown before loads and dismissed by the callbacks, while updateCount, retryCount and
 * successCount bound retries and decide whether a failure closes the screen.
 */
package com.quatetia.appinvest;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;

import com.quatetia.appinvest.Entidades.Bolsa;
import com.quatetia.appinvest.Entidades.Cotacoes;
import com.quatetia.appinvest.Entidades.DetalhesCotacao;
import com.quatetia.appinvest.Entidades.Favoritos;

import app.orm.DatabaseHelper;

import market.IndicesTabFragment;
import market.TopGainersFragment;
import market.TopLosersFragment;

import app.callbacks.ControladorAbas;
import app.callbacks.DetailsListener;
import app.callbacks.FavoritosCallback;
import app.callbacks.IndicesListener;

import app.screens.CarregadorCarteira;
import app.screens.ConsultaAcaoFragment;
import app.screens.FavoritosFragment;
import app.screens.IndicesFragment;
import app.screens.NoticiasFragment;
import app.screens.ResultCallback;
import app.screens.TabsPagerAdapter;

import app.util.NetworkUtils;
import app.util.TextBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AcoesActivity extends BaseActivity implements ResultCallback, ControladorAbas, IndicesListener, FavoritosCallback, DetailsListener {

    /**
     * Last quote list from onQuoteLoaded; only a non-null list is stored here.
     */
    public List<Cotacoes> cotacoesAtuais;
    /**
     * Set to the same list as historicoCotacoes in onHistoryLoaded.
     */
    public List<Cotacoes> cotacoesIbov;
    public CustomTabLayout tabLayout;
    /**
     * Re-read from the database after each successful market load in onResult.
     */
    public List<Bolsa> bolsas;
    /**
     * Asset code derived from currentSymbol by NetworkUtils.getCodigoAtivo and passed to the quote
     * screen as the codigoAtivo extra.
     */
    public String codigoAtivo;
    /**
     * Number of successful market loads; while it is zero, closing the error dialog in onResult
     * also finishes the activity.
     */
    public int successCount;
    /**
     * Favourites callbacks since the last reset; onFavoritesLoaded retries an empty result while
     * this is at most 3.
     */
    public int updateCount;
    /**
     * Limits how often the quote-detail list is reloaded in onAssetListLoaded.
     */
    public int retryCount;

    public CarregadorCarteira presenter;
    /**
     * Only the most recently shown dialog is referenced, so a later show replaces the reference
     * and the callbacks dismiss that one.
     */
    public ProgressDialog progressDialog;
    public ImageView refreshButton;
    public ViewPager viewPager;

    public TabsPagerAdapter pagerAdapter;
    /**
     * Kept so onPageSelected can attach the same listener to the refresh button again.
     */
    public View.OnClickListener refreshListener;

    /**
     * Raw list holding Favoritos rows; the loops cast it to ArrayList<Favoritos>.
     */
    public ArrayList favoritos;
    /**
     * DetalhesCotacao rows mirrored from the database; the search tab is filled from this list.
     */
    public ArrayList detalhesCotacoes;

    /**
     * Symbol of the quote chain in progress; onQuoteLoaded and onHistoryLoaded pass it to the next
     * load and onDetailsLoaded sends it as nomeAcao.
     */
    public String currentSymbol;
    /**
     * Static, so the list outlives this activity; set on every quote result, including null.
     */
    public static List<Cotacoes> cotacoesCache;
    /**
     * Static; set only when a history load returns a non-null list.
     */
    public static List<Cotacoes> historicoCotacoes;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_acoes);
        setToolbar((Toolbar) findViewById(R.id.toolbar));
        PreferenceManager.getDefaultSharedPreferences(this);

        // Without a connection only the non-cancelable dialog is shown; no fields are set up, no
        // load starts and its button finishes the activity.
        if (!NetworkUtils.isConnected(this)) {
            new AlertDialog.Builder(this).setTitle("Atenção").setCancelable(false)
                    .setMessage("Para utilizar o aplicativo é necessário estar conectado a internet. Por gentileza, verifique sua conexão com a internet e tente novamente.")
                    .setPositiveButton("Entendi", (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    })
                    .show();
        } else {
            updateCount = 0;
            retryCount = 0;
            favoritos = new ArrayList();
            detalhesCotacoes = new ArrayList();
            // Starts from the details already cached in the database; the size check below decides
            // whether to reload them.
            detalhesCotacoes.addAll(DatabaseHelper.listAll(DetalhesCotacao.class));
            successCount = 0;
            refreshButton = findViewById(R.id.btnAtualizar);
            // Refresh marks every favourite as loading, redraws the favourites tab, then reloads
            // favourites and markets behind a progress dialog.
            refreshButton.setOnClickListener(refreshListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Reset so the empty-result retry limit in onFavoritesLoaded starts over for
                    // this refresh.
                    updateCount = 0;
                    for (Favoritos favorito : (ArrayList<Favoritos>) favoritos) {
                        favorito.setValor("");
                        favorito.setVariacao("Carregando...");
                    }
                    // Only the first FavoritosFragment found is redrawn.
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (fragment != null && fragment instanceof FavoritosFragment) {
                            ((FavoritosFragment) fragment).atualizarLista();
                            break;
                        }
                    }
                    presenter.loadFavorites(AcoesActivity.this, favoritos);
                    presenter.loadMarkets(AcoesActivity.this, AcoesActivity.this);
                    progressDialog = ProgressDialog.show(AcoesActivity.this, "Aguarde", "Buscando dados...", true);
                }
            });
            viewPager = findViewById(R.id.viewPager);
            // With saving disabled the pager does not store its own state, such as the selected
            // page, for restoring after recreation.
            viewPager.setSaveEnabled(false);
            // A limit of 10 covers all eight pages, so every tab's fragment is kept and the
            // getFragments lookups in the callbacks can find it.
            viewPager.setOffscreenPageLimit(10);
            tabLayout = findViewById(R.id.tabLayout);

            pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
            // Page order fixes the indices used elsewhere: 0 news, 3 Buscar, 4 Favoritos.
            // IndicesFragment backs both Câmbio and Mais Negociadas, which is why onResult updates
            // every instance.
            pagerAdapter.addNoticiasFragment(new NoticiasFragment(), "ibovespa");
            pagerAdapter.addFragment(new IndicesTabFragment(), "Índices");
            pagerAdapter.addFragment(new IndicesFragment(), "Câmbio");
            pagerAdapter.addFragment(new ConsultaAcaoFragment(), "Buscar");
            pagerAdapter.addFragment(new FavoritosFragment(), "Favoritos");
            pagerAdapter.addFragment(new TopGainersFragment(), "Maiores Altas");
            pagerAdapter.addFragment(new TopLosersFragment(), "Maiores Baixas");
            pagerAdapter.addFragment(new IndicesFragment(), "Mais Negociadas");
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public final void onPageSelected(int index) {
                    // Page 3 is the search tab, where the refresh button is hidden.
                    if (viewPager.getCurrentItem() == 3) {
                        refreshButton.setVisibility(View.GONE);
                    } else {
                        refreshButton.setVisibility(View.VISIBLE);
                    }
                    // On every page but the first, the refresh listener is attached again.
                    if (viewPager.getCurrentItem() != 0) {
                        refreshButton.setOnClickListener(refreshListener);
                    }
                }

                @Override
                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public final void onPageScrollStateChanged(int state) {
                }
            });

            presenter = new CarregadorCarteira(this);
            presenter.loadMarkets(this, this);
            // Fewer than 2500 cached details counts as incomplete, so the table is emptied and the
            // whole list reloaded: 2499 rows trigger a reload, 2500 do not.
            if (detalhesCotacoes.isEmpty() || detalhesCotacoes.size() < 2500) {
                detalhesCotacoes.clear();
                DatabaseHelper.deleteAll(DetalhesCotacao.class);
                presenter.loadAssetList(this, this);
            }

            // Shown after the market load has been started; onResult dismisses it.
            progressDialog = ProgressDialog.show(this, "Aguarde", "Buscando dados...", true);
            // Opens on the search tab, or on the favourites tab when any favourite is stored.
            viewPager.setCurrentItem(3);
            if (!DatabaseHelper.listAll(Favoritos.class).isEmpty()) {
                viewPager.setCurrentItem(4);
            }
            loadFavoritos();
        }
    }

    /**
     * Re-reads favourites from the database, marks each as loading, redraws the favourites tab
     * with a fresh timestamp and asks the presenter for their quotes; updateCount is reset so
     * onFavoritesLoaded gets its full retry allowance.
     */
    public final void loadFavoritos() {
        updateCount = 0;
        favoritos.clear();
        favoritos.addAll(DatabaseHelper.listAll(Favoritos.class));
        for (Favoritos favorito : (ArrayList<Favoritos>) favoritos) {
            favorito.setValor("");
            favorito.setVariacao("Carregando...");
        }
        // Any exception while updating the fragment is ignored so the quote load below still
        // starts.
        try {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment instanceof FavoritosFragment) {
                    ((FavoritosFragment) fragment).atualizarLista();
                    ((FavoritosFragment) fragment).txtAtualizacao
                            .setText("Última atualização em " + new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date()));
                    break;
                }
            }
        } catch (Exception e) {
        }
        presenter.loadFavorites(this, favoritos);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true; ids without a case, such as the toolbar's up button, fall
        // through to onBackPressed.
        switch (item.getItemId()) {
            case R.id.atualizar: {
                String packageName = getPackageName();
                // Tries the store app's market scheme first and falls back to the web store page
                // when no activity can handle it.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "market://details?id=" + packageName)));
                } catch (ActivityNotFoundException unused) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=" + packageName)));
                }
                return true;
            }
            // This item is consumed without any action.
            case R.id.avaliar:
                return true;
            case R.id.compartilhar: {
                // Shares a plain-text recommendation with the app name and store link through any
                // app that accepts ACTION_SEND text.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                StringBuilder sb = TextBuilder.of("\n\nOlha só esse aplicativo que estou utilizando:\n\nTenha acesso a tudo sobre a Bolsa de Valores em um só lugar, cotações, notícias e muito mais. Baixe o App ");
                sb.append(getString(R.string.app_name));
                sb.append("\nhttps://play.google.com/store/apps/details?id=");
                sb.append("com.example.appinvest");
                intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
                intent.setType("text/plain");
                startActivity(intent);
                return true;
            }
            case R.id.grupo: {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://apps.example/investapp/grupo.html")));
                return true;
            }
            case R.id.maisapps: {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                return true;
            }
            case R.id.pagina: {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://apps.example/investapp/pagina.html")));
                return true;
            }
            case R.id.politica: {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://apps.example/investapp/politicadeprivacidade.html")));

                return true;
            }
            default: {
                onBackPressed();
                return true;
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission is logged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Reached only when the first result is PERMISSION_GRANTED, so the value appended is
            // always 0.
            StringBuilder sb = TextBuilder.of("Permission: ");
            sb.append(permissions[0]);
            sb.append("was ");
            sb.append(grantResults[0]);
            Log.v("", sb.toString());
        }
    }

    @Override
    public final void onResult(boolean success) {
        // Any exception from dismissing is ignored so the result is still handled.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
        // On failure the dialog finishes the activity only if no market load has ever succeeded;
        // after one success the screen keeps the data it has.
        if (!success) {
            new AlertDialog.Builder(this).setTitle("Atenção")
                    .setMessage("Ocorreu um erro, tente novamente. indices")
                    .setPositiveButton("Entendi", (dialog, which) -> {
                        dialog.dismiss();
                        if (successCount == 0) {
                            finish();
                        }
                    })
                    .show();
        } else {
            // On success the exchanges are re-read from the database and every IndicesFragment is
            // redrawn; there is no break because two tabs use that class.
            bolsas = DatabaseHelper.listAll(Bolsa.class);
            try {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment != null && fragment instanceof IndicesFragment) {
                        ((IndicesFragment) fragment).setupAdapter();
                        ((IndicesFragment) fragment).txtAtualizacao
                                .setText("Última atualização em " + new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date()));
                    }
                }
            } catch (Exception e) {
            }
            // Counted only after a success, so later failures no longer close the screen.
            successCount++;
        }
    }

    @Override
    public final void onBolsaSelected(Bolsa item) {
        // Strips the .SA suffix and upper-cases, so abcd3.SA becomes ABCD3; IBOVESPA is shortened
        // to IBOV and loaded with loadQuote.
        currentSymbol = item.getNome().replace(".SA", "").toUpperCase();
        if (currentSymbol.equalsIgnoreCase("IBOVESPA")) {
            currentSymbol = "IBOV";
            presenter.loadQuote(this, "IBOV");
        } else if (item.getTipo().equals("cambio") || item.getTipo().equals("bolsas")) {
            // Currency and exchange entries start no load and show no dialog.
            return;
        } else {
            // Other entries get their asset code from NetworkUtils and start the intraday load.
            codigoAtivo = NetworkUtils.getCodigoAtivo(currentSymbol);
            presenter.loadIntradayQuote(this, codigoAtivo, currentSymbol);
        }
        // Dismissed at the end of the load chain in onDetailsLoaded, or when a step returns null.
        progressDialog = ProgressDialog.show(this, "Aguarde", "Buscando dados...", true);
    }

    @Override
    public final void onFavoriteSelected(Favoritos item) {
        // Favourite names are used as stored, without the suffix stripping done for indices.
        currentSymbol = item.getNome();
        codigoAtivo = NetworkUtils.getCodigoAtivo(currentSymbol);
        presenter.loadIntradayQuote(this, codigoAtivo, currentSymbol);
        progressDialog = ProgressDialog.show(this, "Aguarde", "Buscando dados...", true);
    }

    @Override
    public final void onFavoritesLoaded(List<Cotacoes> cotacoes) {
        // Counted before the check, so with updateCount reset to 0 the empty results at counts 1,
        // 2 and 3 each retry and the fourth empty result stops without redrawing.
        updateCount++;
        boolean refreshed = true;
        // favoritos is rebuilt from the database before matching, so only rows with a quote of the
        // same name receive new values.
        if (cotacoes != null && !cotacoes.isEmpty()) {
            favoritos.clear();
            favoritos.addAll(DatabaseHelper.listAll(Favoritos.class));
            for (Favoritos favorito : (ArrayList<Favoritos>) favoritos) {
                for (Cotacoes cotacao : cotacoes) {
                    // Only the first quote whose name matches fills the favourite's history, value
                    // and variation, while the day list collects every quote with that name.
                    if (cotacao.getNome().equals(favorito.getNome())) {
                        System.out.println("rodei");
                        List<Cotacoes> lstHistoricoDia = new ArrayList<>();
                        for (Cotacoes c : cotacoes) {
                            if (c.getNome().equals(favorito.getNome())) {
                                lstHistoricoDia.add(c);
                            }
                        }
                        favorito.setLstHistorico(cotacao.getLstHistorico());
                        favorito.setLstHistoricoDia(lstHistoricoDia);
                        favorito.setValor(cotacao.getValorAtual());

                        favorito.setVariacao(cotacao.getVariacao());
                        break;
                    }
                }
            }
        } else if (updateCount <= 3) {
            // An empty or null result is retried with the same favourites and returns before any
            // redraw.
            presenter.loadFavorites(this, favoritos);
            return;
        } else {
            // After three retries the result is dropped and the favourites tab is left as it was.
            refreshed = false;
        }
        // Only the first FavoritosFragment found is redrawn and stamped with the current time.
        if (refreshed) {
            try {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    if (fragment != null && fragment instanceof FavoritosFragment) {
                        ((FavoritosFragment) fragment).atualizarLista();
                        ((FavoritosFragment) fragment).txtAtualizacao
                                .setText("Última atualização em " + new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(new Date()));
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onAssetListLoaded(boolean success) {
        // The list is rebuilt from the database on every call, before the search fragment is
        // looked up.
        detalhesCotacoes.clear();
        detalhesCotacoes.addAll(DatabaseHelper.listAll(DetalhesCotacao.class));
        Fragment consultaFragment = null;
        int i = 0;
        // Finds the first ConsultaAcaoFragment among the attached fragments.
        while (i < getSupportFragmentManager().getFragments().size()) {
            Fragment fragment = getSupportFragmentManager().getFragments().get(i);
            if (fragment != null && (fragment instanceof ConsultaAcaoFragment)) {
                consultaFragment = fragment;
                break;
            }
            i++;
        }
        // With both a search fragment and data, the list is shown, the search controls revealed
        // and the method returns before retryCount changes.
        if (consultaFragment != null && !detalhesCotacoes.isEmpty()) {
            ConsultaAcaoFragment fragment = (ConsultaAcaoFragment) consultaFragment;
            fragment.layoutProgresso.setVisibility(View.GONE);
            fragment.listaAtivos.setVisibility(View.VISIBLE);
            fragment.ativos.clear();
            fragment.ativos.addAll(detalhesCotacoes);
            (fragment.adapter.allItems = new ArrayList<>()).addAll(fragment.adapter.items);
            fragment.adapter.notifyDataSetChanged();
            // Detach the fragment's own page listener from the pager
            if (fragment.pageListener != null) {
                viewPager.removeOnPageChangeListener(fragment.pageListener);
            }
            ((ConsultaAcaoFragment) consultaFragment).campoBusca.setVisibility(View.VISIBLE);
            ((ConsultaAcaoFragment) consultaFragment).buscarButton.setVisibility(View.VISIBLE);
            // A new TabPageListener is added on each successful call; its callbacks are empty.
            viewPager.addOnPageChangeListener(new TabPageListener());
            return;
        }
        // Otherwise an empty list is reloaded while retryCount is below 5, so counts 0 through 4
        // give at most five reloads.
        if (detalhesCotacoes.isEmpty() && retryCount < 5) {
            presenter.loadAssetList(this, this);
        }
        // Incremented on every call that does not fill the search tab, including one where data
        // exists but no search fragment was found.
        retryCount++;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches startActivityForResult in onDetailsLoaded. RESULT_OK from the
        // quote screen reloads the favourites.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadFavoritos();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onQuoteLoaded(List<Cotacoes> cotacoes) {
        // The static cache takes the result even when it is null.
        List<Cotacoes> localCache = cotacoes;
        cotacoesCache = localCache;
        // A non-null quote continues the chain with the history for the same symbol; null ends it
        // by dismissing the dialog and showing a toast.
        if (localCache != null) {
            cotacoesAtuais = localCache;
            presenter.loadHistory(this, currentSymbol);
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, "Cotação não disponível no momento, verifique o nome e tente novamente.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onHistoryLoaded(List<Cotacoes> history) {
        // Same rule as onQuoteLoaded: non-null history goes on to loadDetails, null ends the
        // chain.
        if (history != null) {
            historicoCotacoes = history;
            cotacoesIbov = history;
            presenter.loadDetails(this, currentSymbol);
        } else {
            progressDialog.dismiss();
            Toast.makeText(this, "Cotação não disponível no momento, verifique o nome e tente novamente.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onDetailsLoaded(List<DetalhesCotacao> details) {
        // Last step of the chain, so the dialog is closed before the quote screen opens.
        progressDialog.dismiss();
        // The details list is attached only when it has more than 10 items, so 11 are attached and
        // 10 are not; nomeAcao and codigoAtivo are always sent, and request code 1 is what
        // onActivityResult checks.
        startActivityForResult(details != null && !details.isEmpty() && details.size() > 10
                ? new Intent(this, ResultadoCotacaoAcaoActivity.class).putExtra("nomeAcao", currentSymbol).putExtra("codigoAtivo", codigoAtivo).putExtra("detalhesCotacao", (ArrayList) details)
                : new Intent(this, ResultadoCotacaoAcaoActivity.class).putExtra("nomeAcao", currentSymbol).putExtra("codigoAtivo", codigoAtivo), 1);

        MenuInferiorActivity.showInterstitialAd(this);
    }
}
