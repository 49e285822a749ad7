package com.quatetia.appinvest;

import static com.quatetia.appinvest.LocalSettings.refreshListener;
import static com.quatetia.appinvest.LocalSettings.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.quote.charts.KeyStatisticsLoader;
import app.quote.charts.StatisticsFragment;
import app.quotes.PopularFragment;
import app.quotes.MainPagerHolder;
import app.quotes.SearchFragment;
import app.wallet.CarteiraDialogHost;
import app.wallet.FavoritesFragment;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.AppGlobal.GraficoFullScreenActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Global app's asset details: the search and the quote lists open DetalhesActivity, whose tabs
 * show what the local server computed; the star and the wallet icon fill the Carteira tab; the
 * full-screen chart switches its periods and shares itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class DetalhesTest {

    @Rule
    public final LocalSettings.Rule local = new LocalSettings.Rule();
    SharedPreferences prefs;

    @Before
    public void start() throws Exception {
        // What the splash leaves behind on an en-US device.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString("servidor", "yahoo").putString("moedaCarteira", "USD").commit();
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        return local.start(cls, intent).get();
    }

    @Test
    public void searchOpensTheAssetOnBothServers() throws Exception {
        for (String servidor : new String[]{"yahoo", "apiInvestApp"}) {
            prefs.edit().putString("servidor", servidor).commit();
            GlobalMainActivity main = start(GlobalMainActivity.class, null);
            SearchFragment search = GlobalMainActivity.homeFragment.buscarFragment;
            search.edtBuscarAtivo.setText("apple");
            waitFor(() -> search.adapter.getItemCount() > 0);
            clickRow(search.recycler, 0);

            // The row opens the details of the asset under the code that this server gives it.
            ItemMostrar item = (ItemMostrar) next(main, DetalhesActivity.class).getSerializableExtra("itemMostrar");
            assertEquals(servidor.equals("yahoo") ? "AAPL" : "AAPL.US", item.getCodigo());
            assertEquals("Apple Inc.", item.getNome());
            assertEquals("EQUITY", item.getTipo());
            local.close();
        }
    }

    @Test
    public void changedSearchShowsOnlyTheNewResults() throws Exception {
        start(GlobalMainActivity.class, null);
        SearchFragment search = GlobalMainActivity.homeFragment.buscarFragment;
        search.edtBuscarAtivo.setText("apple");
        // The first search starts and is answered, but its answer is not shown yet when the text changes.
        Thread.sleep(1500);
        search.edtBuscarAtivo.setText("microsoft");
        Thread.sleep(1500);
        waitFor(() -> search.adapter.getItemCount() > 0);
        for (Object result : search.results) assertEquals("MSFT", ((ResultadoBusca) result).getCodigo());
    }

    @Test
    public void quoteRowOpensTheDetailsTabs() throws Exception {
        GlobalMainActivity main = start(GlobalMainActivity.class, null);
        PopularFragment popular = GlobalMainActivity.homeFragment.popularFragment;
        MainPagerHolder.pager.setCurrentItem(3, false);
        clickRow(popular.recyclerView, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();

        DetalhesActivity details = start(DetalhesActivity.class, intent);
        waitFor(() -> details.layoutConteudo.getVisibility() == View.VISIBLE);
        assertTrue(text(details, R.id.txtValorAtual).matches("[0-9.,]+"));
        // Charts, history, annual variation, statistics (an equity) and news.
        assertEquals(5, details.pagerAdapter.getCount());
        int days = details.historico.adapter.getItemCount();
        assertTrue(days > 0);
        // The filter over the dates shown keeps the same days.
        details.historico.filterButton.performClick();
        assertEquals(days, details.historico.adapter.getItemCount());
        assertTrue(details.dadosDetalhes.adapter.getItemCount() > 0);
        waitFor(() -> details.dadosAuxiliares.contentLayout.getChildCount() > 0);
        waitFor(() -> details.noticias.adapter.getItemCount() > 0);

        // Pull to refresh loads the quotes again.
        refreshListener(details.swipeLayout).onRefresh();
        assertEquals(View.VISIBLE, details.layoutCarregando.getVisibility());
        waitFor(() -> details.layoutConteudo.getVisibility() == View.VISIBLE);

        // With the server down the retry view shows; its button loads once the server is back.
        local.server.stop();
        ActivityController<DetalhesActivity> offline = local.start(DetalhesActivity.class, intent);
        waitFor(() -> offline.get().layoutTentarNovamente.getVisibility() == View.VISIBLE);
        local.server.start();
        offline.get().btnTentarNovamente.performClick();
        waitFor(() -> offline.get().layoutConteudo.getVisibility() == View.VISIBLE);
    }

    @Test
    public void favouriteAndWalletShowOnTheCarteiraTab() throws Exception {
        DetalhesActivity details = apple();
        details.findViewById(R.id.action_add_favorito).performClick();
        assertEquals(details.getString(R.string.adicionado_aos_favoritos), ShadowToast.getTextOfLatestToast());
        details.findViewById(R.id.action_add_carteira).performClick();
        Dialog modal = ShadowDialog.getLatestDialog();
        ((EditText) modal.findViewById(R.id.edtQuantidade)).setText("10");
        modal.findViewById(R.id.btnAdicionar).performClick();
        double price = details.cotacao.getFechamento();

        start(GlobalMainActivity.class, null);
        GlobalMainActivity.bottomNavigation.setSelectedItemId(R.id.navigation_carteira);
        CarteiraDialogHost wallet = GlobalMainActivity.watchlistFragment.walletListFragment;
        FavoritesFragment favourites = GlobalMainActivity.watchlistFragment.favoritesFragment;
        // The position: 10 shares at the quote, in the wallet's currency (US$).
        String total = String.format("%.2f", 10 * price).replaceAll("[^0-9]", "");
        waitFor(() -> wallet.adapter != null && wallet.adapter.getItemCount() == 1 && favourites.displayItems.size() == 1
                && total.equals(wallet.totalValueText.getText().toString().replaceAll("[^0-9]", "")));
        assertEquals("AAPL", favourites.displayItems.get(0).getCodigo());
        assertEquals("US$", (wallet.leftCurrencySymbol.getVisibility() == View.VISIBLE ? wallet.leftCurrencySymbol : wallet.rightCurrencySymbol).getText().toString());
    }

    @Test
    public void commodityInUsCentsShowsInDollars() throws Exception {
        DetalhesActivity details = details("FUTURE", "ZC=F", "Corn");
        // Corn is quoted in US cents: 450.50 cents are US$ 4.505, the last close in its history too.
        assertEquals("4.505", text(details, R.id.txtValorAtual));
        assertEquals(4.505, details.cotacoesDiarias.get(details.cotacoesDiarias.size() - 1).getFechamento(), 1e-9);
    }

    @Test
    public void fullScreenChartSwitchesPeriodsAndShares() throws Exception {
        DetalhesActivity details = apple();
        details.findViewById(R.id.btnAbrirGraficoFullScreen1d).performClick();
        GraficoFullScreenActivity full = start(GraficoFullScreenActivity.class, next(details, GraficoFullScreenActivity.class));
        waitFor(() -> full.grafico.getData() != null && full.grafico.getData().getEntryCount() > 1);
        assertEquals(details.getString(R.string._1_dia), full.txtPeriodoGrafico.getText().toString());

        TextView[] periods = {full.btn1Dia, full.btn5Dias, full.btn1Mes, full.btn3Meses, full.btn6Meses,
                full.btnYearToDate, full.btn1Ano, full.btn5Anos, full.btn10Anos, full.btnMax};
        for (TextView period : periods) {
            assertEquals(View.VISIBLE, period.getVisibility());
            period.performClick();
            waitFor(() -> true);
            assertEquals(period.getText().toString(), full.txtPeriodoGrafico.getText().toString());
            assertEquals(full.cotacoes.size(), full.grafico.getData().getEntryCount());
            assertTrue(full.cotacoes.size() > 1);
        }

        full.btnCompartilharGrafico.performClick();
        Intent share = shadowOf(full).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(new File(full.getCacheDir(), "images/image.png").length() > 0);
    }

    @Test
    public void pairWithoutDetailsOpensItsChart() throws Exception {
        // A Câmbio row that only the spot-rate lookup found has no details: the chart alone, at once.
        ItemMostrar item = new ItemMostrar();
        item.setTipo("CURRENCY");
        item.setCodigo("EURBRL");
        item.setNome("Euro/Real");
        item.setPossuiDetalhes(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetalhesActivity.class).putExtra("itemMostrar", item);
        DetalhesActivity details = start(DetalhesActivity.class, intent);
        assertEquals(View.VISIBLE, details.layoutConteudo.getVisibility());
        assertEquals(1, details.pagerAdapter.getCount());
    }

    /** Statistics loaded again with the server down: no sets arrive on either server, and the loading view goes. */
    @Test
    public void statisticsWithoutServerHideTheLoader() throws Exception {
        for (String servidor : new String[]{"yahoo", "apiInvestApp"}) {
            prefs.edit().putString("servidor", servidor).commit();
            StatisticsFragment stats = apple().dadosAuxiliares;
            waitFor(() -> stats.contentLayout.getChildCount() > 0);
            local.server.stop();
            stats.loadingLayout.setVisibility(View.VISIBLE);
            new KeyStatisticsLoader(stats).start();
            waitFor(() -> true);
            assertEquals(servidor, View.GONE, stats.loadingLayout.getVisibility());
            local.close();
            local.server.start();
        }
    }

    /** AAPL's details, started as the search's result row starts them, once loaded. */
    DetalhesActivity apple() throws InterruptedException {
        return details("EQUITY", "AAPL", "Apple Inc.");
    }

    /** An asset's details, started as a quote row starts them, once loaded. */
    DetalhesActivity details(String tipo, String codigo, String nome) throws InterruptedException {
        ItemMostrar item = new ItemMostrar();
        item.setTipo(tipo);
        item.setCodigo(codigo);
        item.setNome(nome);
        item.setPossuiDetalhes(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetalhesActivity.class).putExtra("itemMostrar", item);
        DetalhesActivity details = start(DetalhesActivity.class, intent);
        waitFor(() -> details.layoutConteudo.getVisibility() == View.VISIBLE);
        return details;
    }

    /** The intent with which {@code from} started an activity of that class. */
    static Intent next(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps row n of the list once it is on the screen. */
    static void clickRow(RecyclerView list, int n) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(n) != null);
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
