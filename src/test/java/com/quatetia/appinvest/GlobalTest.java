/*
 * Robolectric tests that drive the Global app's comparison, news, wallet, favourites and "Mais"
 * tabs end to end through the LocalSettings rule, which launches GlobalMainActivity against a
 * local server. Each test seeds the database or shared preferences first, so the first load reads
 * them, then launches, switches tabs with show() and polls with waitFor until asynchronous loads
 * reach the views. The helpers reach screens through static fields of GlobalMainActivity
 * (bottomNavigation and the tab fragments), so show() only works after local.launch(). click()
 * idles the main looper after each tap, so dialogs and started intents exist before the next step
 * reads them.
 */
package com.quatetia.appinvest;

import static com.quatetia.appinvest.LocalSettings.refreshListener;
import static com.quatetia.appinvest.LocalSettings.row;
import static com.quatetia.appinvest.LocalSettings.rowTexts;
import static com.quatetia.appinvest.LocalSettings.texts;
import static com.quatetia.appinvest.LocalSettings.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.comparison.ComparisonFragment;
import app.orm.DatabaseHelper;
import app.wallet.CarteiraDialogHost;
import app.wallet.FavoritesFragment;
import app.wallet.WalletFragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.quatetia.appinvest.AppGlobal.AbaComparacao.BuscarAtivosActivity;
import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.Item;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemCarteira;
import com.quatetia.appinvest.AppGlobal.Entidades.ResultadoBusca;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.AppGlobal.GlobalSplashActivity;
import com.quatetia.appinvest.AppGlobal.GraficoFullScreenActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import moreinfo.MoreInfoFragment;
import news.NewsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Global app's tabs after the quotes: comparison, news, wallet and favourites, and "Mais",
 * each through the local server as the start command runs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class GlobalTest {

    /**
     * One rule instance per test, fixed to pt-BR to match the qualifiers; tests reach its
     * launcher, server, settings context and record of started activities through it.
     */
    @Rule
    public final LocalSettings.Rule local = new LocalSettings.Rule(new Locale("pt", "BR"), true);

    @Test
    public void comparisonAddsRemovesAndShowsFullScreen() throws Exception {
        // The rule's launch returns an ActivityController; get() gives the running activity whose
        // shadow later yields started intents.
        GlobalMainActivity main = local.launch().get();
        ComparisonFragment comparison = show(R.id.navigation_comparacao, GlobalMainActivity.comparisonFragment);
        // labels() returns a sorted set, so the order in which the chart adds its series does not
        // matter; an empty set is returned until data arrives.
        waitFor(() -> labels(comparison.grafico1Mes).equals(set("S&P 500", "NASDAQ Composite")));

        // "Adicionar ativo": the debounced search, a result back under "resultadoBusca".
        click(comparison.btnAddItemComparar);
        // Robolectric does not start the next activity itself, so the search intent is taken from
        // the shadow and the activity is built by hand with it.
        Intent search = shadowOf(main).getNextStartedActivityForResult().intent;
        BuscarAtivosActivity busca = Robolectric.buildActivity(BuscarAtivosActivity.class, search).setup().get();
        busca.searchInput.setText("apple");
        // The adapter fills only after the debounced search answers, hence polling rather than a
        // single check.
        waitFor(() -> busca.adapter.getItemCount() > 0);
        click(row(busca.resultsList, 0));
        // Picking a row must finish the search screen; its result intent is then handed back with
        // the original request intent so main matches it to its request.
        assertTrue(busca.isFinishing());
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, shadowOf(busca).getResultIntent());
        // Three series once the Apple history is loaded; the 1-day chart is compared afterwards,
        // so it must be filled by the same time.
        waitFor(() -> labels(comparison.grafico1Mes).size() == 3);
        assertEquals(set("S&P 500", "NASDAQ Composite", "Apple Inc."), labels(comparison.grafico1d));
        // The same asset again, picked anew (another object with the same code), is refused.
        ResultadoBusca apple = (ResultadoBusca) shadowOf(busca).getResultIntent().getSerializableExtra("resultadoBusca");
        click(comparison.btnAddItemComparar);
        Intent again = shadowOf(main).getNextStartedActivityForResult().intent;
        // A new object with equal fields shows the refusal compares by code, not by identity; the
        // count is checked with no wait, so the refusal is immediate.
        shadowOf(main).receiveResult(again, Activity.RESULT_OK, new Intent().putExtra("resultadoBusca",
                new ResultadoBusca(apple.getCodigo(), apple.getNomeCurto(), apple.getNomeLongo(), apple.getBolsa(), apple.getTipo())));
        assertEquals(3, comparison.recyclerComparar.getAdapter().getItemCount());
        // Each series is the change from its first close, in per cent.
        for (ILineDataSet set : comparison.grafico1Ano.getData().getDataSets()) {
            // The first point of every series is exactly zero: its change from the first close is
            // (first - first) / first × 100.
            assertEquals(0f, ((LineDataSet) set).getEntries().get(0).getY(), 0f);
            // A year of daily closes gives more than 100 points.
            assertTrue(set.getEntryCount() > 100);
        }

        // Removing a row loads the others again.
        click(rowWithText(comparison.recyclerComparar, "S&P 500").findViewById(R.id.btnRemover));
        // rowWithText matches a whole text line of the row, so "S&P 500" must be a line of its
        // own.
        waitFor(() -> labels(comparison.grafico1Mes).equals(set("NASDAQ Composite", "Apple Inc.")));

        // The full-screen chart of the same series, then another period.
        click(comparison.getView().findViewById(R.id.btnAbrirGraficoFullScreen1d));
        // The full-screen chart is started plainly, not for a result; its "tipo" extra tells it to
        // draw a comparison.
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals("comparacao", full.getStringExtra("tipo"));
        GraficoFullScreenActivity grafico = Robolectric.buildActivity(GraficoFullScreenActivity.class, full).setup().get();
        // Two series, since S&P 500 was removed just before; getData() is checked first so
        // labels() is not reached with no data.
        waitFor(() -> grafico.grafico.getData() != null && labels(grafico.grafico).size() == 2);
        assertEquals(View.VISIBLE, grafico.btn1Dia.getVisibility());
        // In comparison mode the 1-day period is offered but the 5-day one is not.
        assertEquals(View.GONE, grafico.btn5Dias.getVisibility());
        // entries() compares every label and x:y point, so the full-screen chart must plot exactly
        // the tab's values.
        assertEquals(entries(comparison.grafico1d), entries(grafico.grafico));
        click(grafico.btn1Ano);
        // The period caption changes only when the year series has loaded, so it serves as the
        // signal to compare.
        waitFor(() -> "1 ano".equals(grafico.txtPeriodoGrafico.getText().toString()));
        assertEquals(entries(comparison.grafico1Ano), entries(grafico.grafico));
    }

    @Test
    public void newsSearchOpensSharesAndRefreshes() throws Exception {
        GlobalMainActivity main = local.launch().get();
        NewsFragment news = show(R.id.navigation_noticias, GlobalMainActivity.newsFragment);
        // Both conditions are needed: the content layout can be visible before the list is filled.
        waitFor(() -> news.contentLayout.getVisibility() == View.VISIBLE && !news.newsList.isEmpty());

        news.searchInput.setText("petrobras");
        click(news.searchButton);
        waitFor(() -> news.contentLayout.getVisibility() == View.VISIBLE && !news.newsList.isEmpty());
        String title = ((TextView) row(news.recyclerView, 0).findViewById(R.id.txttitulo)).getText().toString();
        // The title is passed as the failure message, so a wrong result shows what was received.
        assertTrue(title, title.startsWith("PETR"));

        click(row(news.recyclerView, 0));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Opening a row sends ACTION_VIEW with the article's URL, which comes from the local
        // server.
        assertTrue(open.getDataString().startsWith(local.server.baseUrl()));
        click(row(news.recyclerView, 0).findViewById(R.id.btncompartilhar));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text begins with the same URL that the open intent carried.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(open.getDataString()));

        pull(news.swipeLayout);
        // Checked without waiting: the refresh listener shows the loading layout synchronously,
        // before the reload answers.
        assertEquals(View.VISIBLE, news.loadingLayout.getVisibility());
        waitFor(() -> news.contentLayout.getVisibility() == View.VISIBLE && !news.newsList.isEmpty());
        // The refresh repeats the current search, so the first title is still the petrobras one.
        assertEquals(title, ((TextView) row(news.recyclerView, 0).findViewById(R.id.txttitulo)).getText().toString());
    }

    @Test
    public void newsSearchOfOnlySpacesShowsTheDefaultIndex() throws Exception {
        local.launch();
        NewsFragment news = show(R.id.navigation_noticias, GlobalMainActivity.newsFragment);
        waitFor(() -> news.contentLayout.getVisibility() == View.VISIBLE && !news.newsList.isEmpty());
        // Titles of the default list, captured before any search, to compare against later.
        List<String> ibovespa = rowTexts(news.recyclerView, R.id.txttitulo);

        news.searchInput.setText("   ");
        click(news.searchButton);
        waitFor(() -> news.contentLayout.getVisibility() == View.VISIBLE && !news.newsList.isEmpty());
        // A query of spaces gives the same titles as no query.
        assertEquals(ibovespa, rowTexts(news.recyclerView, R.id.txttitulo));
    }

    @Test
    public void newsSearchedAgainBeforeItsResultsShowsOnlyTheLastSearch() throws Exception {
        local.launch();
        NewsFragment news = show(R.id.navigation_noticias, GlobalMainActivity.newsFragment);
        waitFor(() -> news.contentLayout.getVisibility() == View.VISIBLE && !news.newsList.isEmpty());
        List<String> ibovespa = rowTexts(news.recyclerView, R.id.txttitulo);

        // "petrobras" searched, then the empty search sent before petrobras's results are back.
        news.searchInput.setText("petrobras");
        // performClick without idling the looper: the petrobras request is sent but its reply is
        // not yet handled when the empty search goes out.
        assertTrue(news.searchButton.performClick());
        news.searchInput.setText("");
        click(news.searchButton);
        waitFor(() -> news.contentLayout.getVisibility() == View.VISIBLE && !news.newsList.isEmpty());
        // The list must end with the default titles, with no petrobras rows left in it.
        assertEquals(ibovespa, rowTexts(news.recyclerView, R.id.txttitulo));
    }

    /** Holdings as the details screen saves them, one in reais and one in dollars. */
    @Test
    public void walletTotalsInTheWalletCurrency() throws Exception {
        // Saved before launch, so the wallet's first load reads both holdings.
        new ItemCarteira("PETR4.SA", 100).save();
        new ItemCarteira("AAPL", 1).save();
        GlobalMainActivity main = local.launch().get();
        WalletFragment tab = show(R.id.navigation_carteira, GlobalMainActivity.watchlistFragment);
        CarteiraDialogHost wallet = tab.walletListFragment;
        waitFor(() -> wallet.contentLayout.getVisibility() == View.VISIBLE);
        // 100 x 37,80 plus 232,50 dollars at 5,92; the day's change over yesterday's total.
        assertEquals("5.156,40", wallet.totalValueText.getText().toString());
        assertEquals("R$ 25,42 (+0,50%)", wallet.variationText.getText().toString());
        // Each holding's change is its quote's, not rounded to the price's decimals.
        assertTrue(texts(rowWithText(wallet.recyclerView, "🇧🇷 PETR4")).contains("(+0,64%)"));

        // Sorted by total value, highest first; then filtered by code.
        wallet.sortSpinner.setSelection(1);
        waitFor(() -> rowTexts(wallet.recyclerView, R.id.txtCodigo).equals(List.of("🇧🇷 PETR4", "🇺🇸 AAPL")));
        // Not submitted; filtering follows the text as typed, and lower-case "aap" matches "AAPL",
        // so case is ignored.
        tab.walletSearchView.setQuery("aap", false);
        waitFor(() -> rowTexts(wallet.recyclerView, R.id.txtCodigo).equals(List.of("🇺🇸 AAPL")));
        tab.walletSearchView.setQuery("", false);
        // Clearing the query brings both holdings back.
        waitFor(() -> wallet.recyclerView.getAdapter().getItemCount() == 2);

        // Another wallet currency: every value in dollars.
        click(wallet.moreOptionsButton);
        // Each dialogView call reads the latest dialog, so the options dialog must be open before
        // its currency button is found.
        click(dialogView(R.id.btnAlterarMoeda));
        android.widget.Spinner moedas = (android.widget.Spinner) dialogView(R.id.spinnerMoeda);
        for (int i = 0; i < moedas.getCount(); i++) {
            if (moedas.getItemAtPosition(i).toString().contains("USD")) moedas.setSelection(i);
        }
        click(dialogView(R.id.btnAplicar));
        waitFor(() -> "US$".equals(wallet.leftCurrencySymbol.getText().toString()) && wallet.contentLayout.getVisibility() == View.VISIBLE);
        // 3.780,00 / 5,92 = 638,51, plus 232,50 dollars, gives 871,01.
        assertEquals("871,01", wallet.totalValueText.getText().toString());

        // A holding's quantity, then the holding, then the whole wallet.
        click(rowWithText(wallet.recyclerView, "🇺🇸 AAPL").findViewById(R.id.btnMaisOpcoesItemCarteira));
        click(dialogView(R.id.btnAlterarQuantidade));
        click(dialogView(R.id.btnAlterar));
        // With the quantity left empty, the change is refused and the error line is shown.
        assertTrue(dialogView(R.id.erro).isShown());
        assertEquals("Informe uma quantidade maior que zero", ((TextView) dialogView(R.id.erro)).getText().toString());
        ((TextView) dialogView(R.id.edtQuantidade)).setText("3");
        click(dialogView(R.id.btnAlterar));
        // Three shares at 232,50 = 697,50, plus 638,51 for PETR4 gives 1.336,01; the new quantity
        // is also written to the database.
        waitFor(() -> "1.336,01".equals(wallet.totalValueText.getText().toString()));
        assertEquals(3, DatabaseHelper.find(ItemCarteira.class, "codigo = ?", "AAPL").get(0).getQuantidade());

        click(rowWithText(wallet.recyclerView, "🇧🇷 PETR4").findViewById(R.id.btnMaisOpcoesItemCarteira));
        click(dialogView(R.id.btnRemover));
        // Removal asks for confirmation in an AlertDialog; only the positive button deletes the
        // row.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> rowTexts(wallet.recyclerView, R.id.txtCodigo).equals(List.of("🇺🇸 AAPL")));
        assertEquals(1, DatabaseHelper.count(ItemCarteira.class));

        click(wallet.moreOptionsButton);
        // Clearing the whole wallet goes through the same kind of confirmation, then shows the
        // empty layout.
        click(dialogView(R.id.btnApagarCarteira));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitFor(() -> wallet.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(0, DatabaseHelper.count(ItemCarteira.class));

        // "Adicionar" goes to the quotes tab (left on another page before), where the details
        // screen opens its wallet dialog.
        app.quotes.MainPagerHolder.pager.setCurrentItem(5, false);
        tab.walletToolbar.getMenu().performIdentifierAction(R.id.action_add, 0);
        waitFor(() -> GlobalMainActivity.bottomNavigation.getSelectedItemId() == R.id.navigation_cotacoes);
        // The flag in default preferences is what tells the details screen to open its wallet
        // dialog.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("abrirModalCarteiraNosDetalhes", false));
    }

    @Test
    public void holdingQuotedInUsCentsIsValuedInDollars() throws Exception {
        // A holding with a code quoted in US cents.
        new ItemCarteira("ZC=F", 10).save();
        local.launch();
        CarteiraDialogHost wallet = show(R.id.navigation_carteira, GlobalMainActivity.watchlistFragment).walletListFragment;
        waitFor(() -> wallet.contentLayout.getVisibility() == View.VISIBLE);
        // Corn is quoted in US cents: 10 at 450,50 cents are US$ 45,05, or R$ 266,70 at 5,92.
        assertEquals("266,70", wallet.totalValueText.getText().toString());
    }

    @Test
    public void favoritesWithQuotesFilterRemoveAndRefresh() throws Exception {
        new Item("PETR4.SA").save();
        new Item("AAPL").save();
        ActivityController<GlobalMainActivity> controller = local.launch();
        GlobalMainActivity main = controller.get();
        WalletFragment tab = show(R.id.navigation_carteira, GlobalMainActivity.watchlistFragment);
        FavoritesFragment favorites = tab.favoritesFragment;
        tab.viewPager.setCurrentItem(1);
        waitFor(() -> favorites.adapter.getItemCount() == 2);
        // The price line is "US$ 232,5" with no trailing zero, so the favourites list trims
        // decimals.
        assertTrue(Arrays.asList(texts(favorites.recyclerView).split("\n")).contains("US$ 232,5"));

        tab.favoritesSearchView.setQuery("pet", false);
        waitFor(() -> favorites.adapter.getItemCount() == 1);
        tab.favoritesSearchView.setQuery("", false);
        waitFor(() -> favorites.adapter.getItemCount() == 2);

        // Emptying the list by hand makes sure the two rows seen next come from the refresh, not
        // the earlier load.
        favorites.displayItems.clear();
        favorites.adapter.notifyDataSetChanged();
        pull(favorites.swipeRefresh);
        // Waits as well for the spinner to stop, so the refresh has fully ended.
        waitFor(() -> favorites.adapter.getItemCount() == 2 && !favorites.swipeRefresh.isRefreshing());

        // Removed with the star of its details screen; the list reloads on return.
        click(rowWithText(favorites.recyclerView, "🇺🇸 AAPL"));
        Intent details = shadowOf(main).getNextStartedActivity();
        // Main is paused and stopped as if the details screen covered it, so its resume later
        // triggers the reload.
        controller.pause().stop();
        ActivityController<DetalhesActivity> detailsController = Robolectric.buildActivity(DetalhesActivity.class, details).setup();
        DetalhesActivity detalhes = detailsController.get();
        // The star is hidden until the details screen has loaded the asset.
        waitFor(() -> detalhes.toolbar.getMenu().findItem(R.id.action_add_favorito).isVisible());
        detalhes.toolbar.getMenu().performIdentifierAction(R.id.action_add_favorito, 0);
        detailsController.pause().stop().destroy();
        // Returning to main reloads the favourites from the database.
        controller.restart().start().resume();
        waitFor(() -> favorites.adapter.getItemCount() == 1);
        // Only the removed code is gone from the database.
        assertEquals(List.of("PETR4.SA"), codigos(DatabaseHelper.listAll(Item.class)));
    }

    @Test
    public void favoriteQuotedInUsCentsShowsInDollars() throws Exception {
        new Item("ZC=F").save();
        local.launch();
        WalletFragment tab = show(R.id.navigation_carteira, GlobalMainActivity.watchlistFragment);
        tab.viewPager.setCurrentItem(1);
        waitFor(() -> tab.favoritesFragment.adapter.getItemCount() == 1);
        // 450,50 cents shown as US$ 4,505; the "\n" makes sure the value ends there.
        assertTrue(texts(tab.favoritesFragment.recyclerView).contains("US$ 4,505\n"));
    }

    @Test
    public void favoritesLoadFromTheAppServerWithAnEmptyWallet() throws Exception {
        // The app's own quote server, one favourite and nothing in the wallet.
        PreferenceManager.getDefaultSharedPreferences(local.settings.context).edit().putString("servidor", "apiInvestApp").commit();
        new Item("AAPL.US").save();
        local.launch();
        WalletFragment tab = show(R.id.navigation_carteira, GlobalMainActivity.watchlistFragment);
        FavoritesFragment favorites = tab.favoritesFragment;
        tab.viewPager.setCurrentItem(1);
        waitFor(() -> favorites.adapter.getItemCount() == 1);
        // The code is shown as stored, suffix included.
        assertEquals("AAPL.US", favorites.displayItems.get(0).getCodigo());
    }

    @Test
    public void moreTabSwitchesServerAndChoosesRegion() throws Exception {
        GlobalMainActivity main = local.launch().get();
        // All quote pages show rows before any server or region change, for comparison with the
        // second start.
        everyQuotePageShowsRows();
        MoreInfoFragment more = show(R.id.navigation_mais, GlobalMainActivity.moreFragment);
        View view = more.getView();

        // Links and the store leave the app as intents.
        click(view.findViewById(R.id.btnCompartilharApp));
        assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());
        click(view.findViewById(R.id.btnPoliticaPrivacidade));
        assertEquals(main.getString(R.string.politica_de_privacidade), shadowOf(main).getNextStartedActivity().getDataString());
        click(view.findViewById(R.id.btnAtualizarApp));
        // The update button opens the store page built from the package name.
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        // The subscription panel stops at its purchase check.
        click(view.findViewById(R.id.btnTentarNovamente));
        // The retry button shows the monthly web view and keeps the active-subscription layout
        // hidden.
        assertEquals(View.VISIBLE, more.mMonthlyWebView.getVisibility());
        assertEquals(View.GONE, more.mActiveSubscriptionLayout.getVisibility());

        // The region dialog (its button is hidden): "Brasil" is stored for the next start.
        click(view.findViewById(R.id.btnAlterarRegiao));
        ((android.widget.Spinner) dialogView(R.id.spn)).setSelection(1);
        click(dialogView(R.id.btnAlterar));
        // Spinner position 1 is stored as "Brasil".
        assertEquals("Brasil", more.mPrefs.getString("regiaoSelecionada"));

        // Ten taps switch the quote server.
        for (int i = 0; i < 10; i++) click(view.findViewById(R.id.btnTrocarServidor));
        // Only the tenth tap switches the server, which the toast and the stored preference
        // confirm.
        assertEquals("Servidor apiInvestApp", ShadowToast.getTextOfLatestToast());
        assertEquals("apiInvestApp", more.mPrefs.getString("servidor"));

        // The wallet type (its button is hidden too): "completa" is the Brazil app; the screen closes.
        click(view.findViewById(R.id.btnAlterarTipoCarteira));
        click(dialogView(R.id.btnCarteiraCompleta));
        // Choosing the complete wallet closes the main screen.
        assertTrue(main.isFinishing());

        // The next start goes through the Brazil set-up, and every quote page reads the app's API.
        local.close();
        local.launch();
        // The second start through the rule does not pass through the Global splash.
        assertFalse(local.started.contains(GlobalSplashActivity.class));
        everyQuotePageShowsRows();
    }

    /** Waits until each of the nine quote pages shows rows. */
    static void everyQuotePageShowsRows() throws InterruptedException {
        // The quote pages are the child fragments of the home fragment, nine of them.
        List<Fragment> pages = GlobalMainActivity.homeFragment.getChildFragmentManager().getFragments();
        assertEquals(9, pages.size());
        // rows() looks at any list inside the page, so pages built from different layouts are
        // checked alike.
        for (Fragment page : pages) waitFor(() -> rows(page.getView()) > 0);
    }

    // ------------------------------------------------------------------ helpers

    static <T extends Fragment> T show(int item, T fragment) throws InterruptedException {
        // Needs a launched activity, because bottomNavigation is static and set by it; returns the
        // same fragment for chaining.
        GlobalMainActivity.bottomNavigation.setSelectedItemId(item);
        waitFor(() -> fragment.isVisible());
        return fragment;
    }

    static void click(View v) {
        // performClick returns true only when a click listener ran, so a tap on a view with no
        // listener fails here; idling then runs the work it posted.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull on the list: the refresh listener that the screen registered. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // Calls the registered listener directly, with no swipe gesture.
        refreshListener(layout).onRefresh();
    }

    static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Whole-line match: texts() joins the row's texts with line breaks, so "AAPL" would
            // not match "🇺🇸 AAPL"; the first matching row is returned.
            if (Arrays.asList(texts(row(list, i)).split("\n")).contains(text)) return row(list, i);
        }
        // No matching row fails the test rather than returning null.
        throw new AssertionError("no row " + text);
    }

    /** The most rows that a list of the page shows. */
    static int rows(View v) {
        // Counts adapter items, not laid-out children; a list with no adapter counts 0.
        int rows = v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? ((RecyclerView) v).getAdapter().getItemCount() : 0;
        if (v instanceof ViewGroup) {
            // Max, not sum: a page with lists of 3 and 7 items gives 7.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows = Math.max(rows, rows(((ViewGroup) v).getChildAt(i)));
        }
        return rows;
    }

    static View dialogView(int id) {
        // Only the most recent dialog is searched, so the dialog must be open when this runs.
        View v = ShadowDialog.getLatestDialog().findViewById(id);
        // A missing view fails here rather than later with a NullPointerException.
        assertTrue(v != null);
        return v;
    }

    static TreeSet<String> labels(LineChart chart) {
        TreeSet<String> labels = new TreeSet<>();
        // Before the first load there is no data; an empty set lets waitFor keep polling.
        if (chart.getData() == null) return labels;
        // A TreeSet drops duplicate labels, so two series with one label count once.
        for (ILineDataSet set : chart.getData().getDataSets()) labels.add(set.getLabel());
        return labels;
    }

    static TreeSet<String> set(String... values) {
        // A sorted set, so it equals labels() regardless of order.
        return new TreeSet<>(List.of(values));
    }

    /** Each series of the chart by its label, as "x:y" points. */
    static TreeSet<String> entries(LineChart chart) {
        TreeSet<String> all = new TreeSet<>();
        // Needs data on the chart; callers check for it or compare after a wait.
        for (ILineDataSet set : chart.getData().getDataSets()) {
            StringBuilder b = new StringBuilder(set.getLabel());
            // Each series becomes its label followed by " x:y" for every point, so two charts
            // match only with the same labels and points.
            for (Entry e : ((LineDataSet) set).getEntries()) b.append(' ').append(e.getX()).append(':').append(e.getY());
            all.add(b.toString());
        }
        return all;
    }

    static List<String> codigos(List<Item> items) {
        List<String> codigos = new ArrayList<>();
        // Keeps the list order, so comparisons with List.of depend on it.
        for (Item item : items) codigos.add(item.getCodigo());
        return codigos;
    }
}
