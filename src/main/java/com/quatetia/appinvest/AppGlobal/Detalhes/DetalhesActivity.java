/*
 * Shows the details screen for the single asset passed in the launching intent's "itemMostrar"
 * extra. onCreate wires the swipe refresh and the three panels for loading, content and retry,
 * picks the toolbar title and decimal places from the "servidor" preference and the asset type,
 * then calls carregarCotacoes. That method either builds a one-tab pager at once or starts a
 * background thread that receives this activity. Back navigation interrupts that thread and
 * cancels the stored ApiClient before finishing. The menu icons show whether the code is stored in
 * the Item and ItemCarteira tables.
 */
package com.quatetia.appinvest.AppGlobal.Detalhes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.quote.charts.StatisticsFragment;
import app.quote.charts.DetalhesAnosFragment;
import app.quote.charts.DetailActionListener;
import app.quote.charts.DetailLoadCallback;
import app.quote.charts.DetalhesRunnable;
import app.quote.charts.DatePickerHolder;
import app.quote.charts.NewsFragment;
import app.quote.charts.QuoteChartsFragment;
import app.clicklisteners.ApiClient;
import app.listener.ActionClickListener;
import app.listener.DismissDialogClickListener;
import app.money.MoneyFormatter;
import app.quotes.QuoteFetchTask;
import app.screens.TabsPagerAdapter;
import app.util.PreferenceStore;

import com.quatetia.appinvest.AppGlobal.CSwipeRefreshLayout;
import com.quatetia.appinvest.AppGlobal.Entidades.Bolsa;
import com.quatetia.appinvest.AppGlobal.Entidades.Cotacao;
import com.quatetia.appinvest.AppGlobal.Entidades.Item;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemCarteira;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.AppGlobal.Entidades.Moeda;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import app.orm.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class DetalhesActivity extends AppCompatActivity {

    //Atributos
    public ApiClient requisicaoCancelavel;
    /**
     * Most of these public fields, such as the quote lists, cotacao, bolsa and the fragments other
     * than cotacoesFragment, keep their initial values within this class and are only declared
     * here.
     */
    public Cotacao cotacao;
    public List<Cotacao> cotacoesDiarias = null;
    public List<Cotacao> cotacoesSemanais = null;
    public List<Cotacao> cotacoesMensais = null;
    public List<Cotacao> cotacoesAnuais = null;
    public Thread carregamentoThread;
    public ItemMostrar itemMostrar;
    public CSwipeRefreshLayout swipeLayout;
    /**
     * The code keeps exactly one of these three panels visible at a time; every switch sets all
     * three.
     */
    public LinearLayout layoutConteudo, layoutCarregando, layoutTentarNovamente;
    public TextView btnTentarNovamente;
    public Bolsa bolsa = null;
    /**
     * Static, so it is shared by every instance of this activity and is replaced each time
     * carregarCotacoes builds a pager.
     */
    public static QuoteChartsFragment cotacoesFragment;
    public DetalhesAnosFragment dadosDetalhes;
    public StatisticsFragment dadosAuxiliares;
    public DatePickerHolder historico;
    public NewsFragment noticias;
    /**
     * Never assigned in this class, so unless another object writes it, QuoteChartsFragment is
     * constructed with 0.0.
     */
    public double precoAtual;
    public Toolbar toolbar;
    /**
     * Stays at 2 except for INDEX, CURRENCY and FUTURE under the yahoo server, or CURRENCY under
     * any other server, where onCreate raises it to 4.
     */
    public int casasDecimais = 2;
    public TabsPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public PreferenceStore preferencias;

    /**
     * Picks a path from the "servidor" preference; a value other than "yahoo" or "apiInvestApp"
     * does nothing, so the loading panel stays visible.
     */
    public void carregarCotacoes() {

        //Carregando cotações
        if (preferencias.getString("servidor").equals("yahoo")) {

            // Items without details skip the network: the pager gets only the quote-chart tab, and
            // the content panel is shown in the same call.
            if (!itemMostrar.possuiDetalhes()) {

                viewPager = findViewById(R.id.viewPager);
                viewPager.setSaveEnabled(false);
                // A limit of 10 keeps every tab's fragment alive instead of recreating it when the
                // user swipes away.
                viewPager.setOffscreenPageLimit(10);
                tabLayout = findViewById(R.id.tabLayout);

                pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
                cotacoesFragment = new QuoteChartsFragment(precoAtual);
                pagerAdapter.addFragment(cotacoesFragment, getString(R.string.cotacoes));
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);

                layoutCarregando.setVisibility(View.GONE);
                layoutConteudo.setVisibility(View.VISIBLE);
                layoutTentarNovamente.setVisibility(View.GONE);
                // Runs only once the content is shown, because it reads the toolbar menu to decide
                // whether to open the wallet action.
                verificarModalCarteira();

            } else {

                // The fetch task and the callback both get this rewritten code: a stored code of
                // exactly "M.BA" becomes "^MERV".
                final String codigoFormatado = itemMostrar.getCodigo().equals("M.BA") ? "^MERV" : itemMostrar.getCodigo();

                // This local shadows the field and gives the fetch task its own PreferenceStore.
                PreferenceStore preferencias = new PreferenceStore(DetalhesActivity.this);
                // A fresh ApiClient is stored before the thread starts, so onBackPressed can
                // cancel this request.
                requisicaoCancelavel = new ApiClient();
                carregamentoThread = new Thread(new QuoteFetchTask(DetalhesActivity.this, preferencias, codigoFormatado, DetalhesActivity.this));
                carregamentoThread.start();
                // The callback is attached after the thread starts and gets the same rewritten
                // code plus the argument 0.
                requisicaoCancelavel.setCallback(new DetailLoadCallback(DetalhesActivity.this, codigoFormatado ,0));

            }

        } else if(preferencias.getString("servidor").equals("apiInvestApp")) {

            if (!itemMostrar.possuiDetalhes()) {
                viewPager = findViewById(R.id.viewPager);
                viewPager.setSaveEnabled(false);
                viewPager.setOffscreenPageLimit(10);
                tabLayout = findViewById(R.id.tabLayout);

                pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
                cotacoesFragment = new QuoteChartsFragment(precoAtual);
                pagerAdapter.addFragment(cotacoesFragment, getString(R.string.cotacoes));
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);

                layoutCarregando.setVisibility(View.GONE);
                layoutConteudo.setVisibility(View.VISIBLE);
                layoutTentarNovamente.setVisibility(View.GONE);
                verificarModalCarteira();

            } else {
                // This path stores no new ApiClient, so onBackPressed cancels only whatever
                // requisicaoCancelavel held before, if anything.
                carregamentoThread = new Thread(new DetalhesRunnable(this, 0));
                carregamentoThread.start();
            }
        }

    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.global_activity_detalhes);
        preferencias = new PreferenceStore(this);

        //Configurando SwipeRefreshLayout
        swipeLayout = findViewById(R.id.swipe_layout);
        // The spinner is turned off at once because reloading is shown through layoutCarregando
        // instead.
        swipeLayout.setRefreshing(false);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulls that arrive while the loading panel is visible are ignored, so only one
                // load is started per visible loading state.
                if (layoutCarregando.getVisibility() == View.GONE) {
                    swipeLayout.setRefreshing(false);
                    layoutCarregando.setVisibility(View.VISIBLE);
                    layoutConteudo.setVisibility(View.GONE);
                    layoutTentarNovamente.setVisibility(View.GONE);

                    carregarCotacoes();
                }
            }
        });

        layoutCarregando = findViewById(R.id.layoutCarregando);
        layoutConteudo = findViewById(R.id.layoutConteudo);
        layoutTentarNovamente = findViewById(R.id.layoutTentarNovamente);
        btnTentarNovamente = findViewById(R.id.btnTentarNovamente);

        layoutCarregando.setVisibility(View.VISIBLE);
        layoutConteudo.setVisibility(View.GONE);
        layoutTentarNovamente.setVisibility(View.GONE);
        btnTentarNovamente.setOnClickListener(new ActionClickListener(this, 15));

        //Definindo ItemMostrar - cotação a ser mostrada
        Bundle extras = getIntent().getExtras();
        // Requires extras carrying "itemMostrar"; without an extras bundle, extras.get throws a
        // NullPointerException.
        itemMostrar = (ItemMostrar) extras.get("itemMostrar");

        //Configurando Toolbar
        String titulo;
        toolbar = findViewById(R.id.toolbar);
        if (preferencias.getString("servidor").equals("yahoo")) {
            if (itemMostrar.getTipo().equals("INDEX")) {
                casasDecimais = 4;

                titulo = itemMostrar.getNome();

            } else if (itemMostrar.getTipo().equals("CURRENCY")) {
                casasDecimais = 4;

                // Codes longer than five characters become a pair, for example "USDBRL=X" gives
                // "USD/BRL"; shorter codes keep their first three characters, so every code needs
                // at least three.
                if (itemMostrar.getCodigo().length() > 5) {
                    titulo = itemMostrar.getCodigo().substring(0, 3) + "/" + itemMostrar.getCodigo().substring(3, 6);
                } else {
                    titulo = itemMostrar.getCodigo().substring(0, 3);
                }

            } else if (itemMostrar.getTipo().equals("FUTURE")) {
                casasDecimais = 4;

                titulo = itemMostrar.getNome();

            } else if (itemMostrar.getTipo().equals("EQUITY")) {
                // Exchange suffixes are dropped, for example "ABCD3.SA" gives the title "ABCD3".
                if (itemMostrar.getCodigo().contains(".")) {
                    titulo = itemMostrar.getCodigo().substring(0, itemMostrar.getCodigo().indexOf("."));
                } else {
                    titulo = itemMostrar.getCodigo();
                }
            } else if (itemMostrar.getTipo().equals("ETF")) {
                titulo = itemMostrar.getCodigo();
            } else {
                titulo = itemMostrar.getCodigo();
            }
        } else {
            if (itemMostrar.getTipo().equals("CURRENCY")) {
                casasDecimais = 4;

                if (itemMostrar.getCodigo().length() > 5) {
                    titulo = itemMostrar.getCodigo().substring(0, 3) + "/" + itemMostrar.getCodigo().substring(3, 6);
                } else {
                    titulo = itemMostrar.getCodigo().substring(0, 3);
                }
            } else if (itemMostrar.getTipo().equals("EQUITY") || itemMostrar.getNome() == null || itemMostrar.getNome().isEmpty()) {
                if (itemMostrar.getCodigo().contains(".")) {
                    titulo = itemMostrar.getCodigo().substring(0, itemMostrar.getCodigo().indexOf("."));
                } else {
                    titulo = itemMostrar.getCodigo();
                }
            } else {
                titulo = itemMostrar.getNome();
            }
        }

        toolbar.setTitle(titulo);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Menu item clicks go to DetailActionListener rather than to onOptionsItemSelected.
        toolbar.setOnMenuItemClickListener(new DetailActionListener(this));

        carregarCotacoes();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.global_menu_ativo, menu);

        return true;

    }

    /**
     * Runs database lookups each time the menu is prepared, keyed by the code as converted by
     * MoneyFormatter.toQuoteSymbol, so the icons reflect current storage.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        //Definindo ícones do menu
        List<Item> temp = DatabaseHelper.find(Item.class, "codigo = ?", MoneyFormatter.toQuoteSymbol(itemMostrar.getCodigo()));
        // A filled star means at least one Item row matches the code; no rows gives the outline
        // icon.
        if (temp.size() > 0)
            menu.findItem(R.id.action_add_favorito).setIcon(ContextCompat.getDrawable(DetalhesActivity.this, R.drawable.global_ic_star_filled));
        else
            menu.findItem(R.id.action_add_favorito).setIcon(ContextCompat.getDrawable(DetalhesActivity.this, R.drawable.global_ic_star_outline));

        List<ItemCarteira> temp2 = DatabaseHelper.find(ItemCarteira.class, "codigo = ?", MoneyFormatter.toQuoteSymbol(itemMostrar.getCodigo()));
        if (temp2.size() > 0) {
            menu.findItem(R.id.action_add_carteira).setIcon(ContextCompat.getDrawable(DetalhesActivity.this, R.drawable.global_ic_wallet_filled));
        } else {
            menu.findItem(R.id.action_add_carteira).setIcon(ContextCompat.getDrawable(DetalhesActivity.this, R.drawable.global_ic_add_carteira));
        }

        // The wallet action is hidden for every type except EQUITY, FUTURE, CRYPTOCURRENCY and
        // ETF, which also stops verificarModalCarteira from opening it.
        if (!itemMostrar.getTipo().equals("EQUITY") && !itemMostrar.getTipo().equals("FUTURE") &&
                !itemMostrar.getTipo().equals("CRYPTOCURRENCY") && !itemMostrar.getTipo().equals("ETF"))
            menu.findItem(R.id.action_add_carteira).setVisible(false);

        BottomNavigationView bnv = GlobalMainActivity.bottomNavigation;

        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The bundle is cleared after super has written into it, so the framework's saved state,
        // fragments included, does not reach a later onCreate.
        super.onSaveInstanceState(savedInstanceState);
        //Descartando o estado salvo para a tela não ser restaurada
        savedInstanceState.clear();
    }

    /**
     * Stops any running load before closing: it interrupts the thread, cancels the stored request
     * and calls finish directly instead of the default back handling.
     */
    @Override
    public void onBackPressed() {

        if (carregamentoThread != null)
            carregamentoThread.interrupt();

        if (requisicaoCancelavel != null)
            requisicaoCancelavel.cancel();

        super.finish();

    }

    @Override
    public boolean onSupportNavigateUp() {

        // Routes the toolbar's up arrow through the same cancel-and-finish path as the back
        // button.
        onBackPressed();
        return true;

    }

    /**
     * Shows a dialog whose single OK button uses DismissDialogClickListener; AlertDialog.show
     * needs the UI thread.
     */
    public void mostrarAlerta(String mensagem) {

        AlertDialog mensagemAlerta = new AlertDialog.Builder(DetalhesActivity.this).create();
        mensagemAlerta.setMessage(mensagem);
        mensagemAlerta.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DismissDialogClickListener(13));
        mensagemAlerta.show();

    }

    /**
     * Builds new Cotacao objects and copies date, high, low, volume, open, close and currency one
     * by one, so changing the copies leaves the source list untouched; an empty list gives an
     * empty result and a null list throws.
     */
    public static ArrayList copiarCotacoes(List<Cotacao> cotacoes) {

        ArrayList<Cotacao> temp = new ArrayList<Cotacao>();
        for (int i = 0; i < cotacoes.size(); i++) {

            Cotacao cotacao = new Cotacao();
            cotacao.setData(cotacoes.get(i).getData());
            cotacao.setMaxima(cotacoes.get(i).getMaxima());
            cotacao.setMinima(cotacoes.get(i).getMinima());
            cotacao.setVolume(cotacoes.get(i).getVolume());
            cotacao.setAbertura(cotacoes.get(i).getAbertura());
            cotacao.setFechamento(cotacoes.get(i).getFechamento());
            cotacao.setMoeda(cotacoes.get(i).getMoeda());
            temp.add(cotacao);

        }

        return temp;

    }

    /**
     * Starts a comparison QuoteFetchTask on its own thread with an empty result list, a new Bolsa,
     * the currencies from MoneyFormatter, the interval arguments and the argument 1, then returns
     * at once without waiting.
     */
    public ApiClient buscarCotacoes(final Activity activity, final String codigo, final String interval, final String range, final String displayRange, final String serverType) {

        try {

            PreferenceStore preferencias = new PreferenceStore(activity);
            final ArrayList<Cotacao> temp = new ArrayList<Cotacao>();
            final Bolsa bolsa = new Bolsa();
            final ArrayList<Moeda> currencies = MoneyFormatter.currencies(activity);

            ApiClient requisicao = new ApiClient();
            Thread t1 = new Thread(new app.comparison.QuoteFetchTask(preferencias, codigo, interval, range, displayRange, serverType, bolsa, currencies, temp, requisicao, 1));
            t1.start();
            // The request is stored only after the thread has started, so onBackPressed can cancel
            // it; if an exception is thrown earlier, it is swallowed and the previous
            // requisicaoCancelavel is returned, possibly null.
            requisicaoCancelavel = requisicao;

        } catch (Exception e) { }

        return requisicaoCancelavel;

    }

    /**
     * Opens the wallet action at most once per setting of "abrirModalCarteiraNosDetalhes": the
     * flag is cleared before the click, and the click happens only when the action is visible and
     * the code is not yet in ItemCarteira.
     */
    public void verificarModalCarteira() {

        if (toolbar.getMenu().findItem(R.id.action_add_carteira) != null && toolbar.getMenu().findItem(R.id.action_add_carteira).isVisible() && preferencias.getBoolean("abrirModalCarteiraNosDetalhes")) {

            preferencias.putBoolean("abrirModalCarteiraNosDetalhes", false);
            List<ItemCarteira> temp2 = DatabaseHelper.find(ItemCarteira.class, "codigo = ?", MoneyFormatter.toQuoteSymbol(itemMostrar.getCodigo()));
            if (temp2.size() == 0)
                toolbar.findViewById(R.id.action_add_carteira).performClick();

        }

    }

}
