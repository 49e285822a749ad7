package com.quatetia.appinvest;

import static com.quatetia.appinvest.LocalSettings.refreshListener;
import static com.quatetia.appinvest.LocalSettings.texts;
import static com.quatetia.appinvest.LocalSettings.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.orm.DatabaseHelper;
import app.portfolio.ui.QuotesFragment;
import app.screens.ConsultaAcaoFragment;
import app.screens.CotacaoAcaoFragment;
import app.screens.FavoritosFragment;
import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemMostrar;
import com.quatetia.appinvest.Entidades.Favoritos;

import java.util.List;
import java.util.Locale;

import market.ExchangeTabFragment;
import market.FuturesTabFragment;
import market.IndicesTabFragment;
import market.MostTradedFragment;
import market.TopGainersFragment;
import market.TopLosersFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Brazil app's quotes tab (QuotesFragment in MenuInferiorActivity): the market tabs, the
 * search, the quote screen (ResultadoCotacaoAcaoActivity) and the favourites, on the values that
 * the local server computes from its data set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR-w411dp-h891dp")
public class CotacoesTest {

    @Rule
    public final LocalSettings.Rule local = new LocalSettings.Rule(new Locale("pt", "BR"), true);
    MenuInferiorActivity menu;
    QuotesFragment quotes;
    /** The quote screen that the last search started. */
    ShadowActivity.IntentForResult searched;

    @Before
    public void openQuotes() throws Exception {
        menu = Robolectric.buildActivity(MenuInferiorActivity.class).setup().get();
        quotes = (QuotesFragment) menu.currentFragment;
    }

    @Test
    public void marketTabsShowTheirRowsAndRefresh() throws Exception {
        Fragment[] tabs = {child(IndicesTabFragment.class), child(FuturesTabFragment.class), child(ExchangeTabFragment.class),
                child(TopGainersFragment.class), child(TopLosersFragment.class), child(MostTradedFragment.class)};
        // The first row of each tab, as the server computes it from the last two closes.
        String[] first = {"IBOVESPA|126.500,00|-0,76%", "S&P 500 E-Mini|5.950,00|+0,56%", "Dólar Americano|R$ 5,9200|+0,34%",
                "ITUB4|R$ 35,10|+2,30%", "VALE3|R$ 56,20|-0,83%", "PETR4|Petróleo Brasileiro S.A. - Petrobras|37,80"};
        for (int i = 0; i < tabs.length; i++) {
            Fragment tab = tabs[i];
            RecyclerView list = tab.getView().findViewById(R.id.lst);
            waitFor(() -> list.getChildCount() > 0);
            assertEquals(first[i], row(list, 0));

            // Pull to refresh: the rows come again from the server and the spinner stops.
            items(tab).clear();
            list.getAdapter().notifyDataSetChanged();
            SwipeRefreshLayout swipe = tab.getView().findViewById(R.id.swipe_layout);
            swipe.setRefreshing(true);
            refreshListener(swipe).onRefresh();
            waitFor(() -> !swipe.isRefreshing() && list.getChildCount() > 0);
            assertEquals(first[i], row(list, 0));
        }
        // The exchange tab asks for its nine currencies one by one.
        assertEquals(9, ((RecyclerView) tabs[2].getView().findViewById(R.id.lst)).getAdapter().getItemCount());
    }

    @Test
    public void searchOpensTheQuoteWithItsTabs() throws Exception {
        ResultadoCotacaoAcaoActivity result = search("PETR4");
        assertEquals("Cotação|Histórico|Resumo|Fundamentos|Notícias", titles(result));

        CotacaoAcaoFragment cotacao = (CotacaoAcaoFragment) result.pagerAdapter.getItem(0);
        assertEquals("R$ 37.8", cotacao.valorView.getText().toString());
        assertEquals("+0,24 (0,64%)", cotacao.variacaoView.getText().toString());
        assertEquals("R$ 38,59", cotacao.maxView.getText().toString());

        // The daily history, newest first, each day against the one before.
        RecyclerView history = result.pagerAdapter.getItem(1).getView().findViewById(R.id.lstDadosGenericos);
        waitFor(() -> history.getChildCount() > 1);
        assertEquals("16/12/26", text(history.getChildAt(0), R.id.data));
        assertEquals("15/12/26", text(history.getChildAt(1), R.id.data));
        assertEquals("+0,66 (1,79%)", text(history.getChildAt(1), R.id.txtVariacao));

        // Resumo: the oscillations, the day's taken from the quote; Fundamentos: the indicators.
        String resumo = shown(result.pagerAdapter.getItem(2));
        assertTrue(resumo, resumo.contains("\nDia\n0,64%\n") && resumo.contains("\nMês\n-3,89%\n"));
        String fundamentos = shown(result.pagerAdapter.getItem(3));
        assertTrue(fundamentos, fundamentos.contains("\nMin 52 sem\n36,36\n"));

        // The refresh button loads the quote again and rebuilds the tabs.
        Fragment old = result.pagerAdapter.getItem(0);
        result.refreshButton.performClick();
        waitFor(() -> !result.progressDialog.isShowing());
        assertFalse(result.pagerAdapter.getItem(0) == old);
        assertEquals(5, result.pagerAdapter.getCount());
    }

    @Test
    public void marketRowsOpenTheirQuote() throws Exception {
        // IBOVESPA in the indices tab opens the index's quote screen.
        RecyclerView indices = child(IndicesTabFragment.class).getView().findViewById(R.id.lst);
        waitFor(() -> indices.getChildCount() > 0);
        indices.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent started = nextStarted().intent;
        assertEquals("IBOV", started.getStringExtra("nomeAcao"));
        ResultadoCotacaoAcaoActivity result = Robolectric.buildActivity(ResultadoCotacaoAcaoActivity.class, started).setup().get();
        assertEquals("Cotação|Notícias", titles(result));
        assertEquals("126.500,00 pts", ((CotacaoAcaoFragment) result.pagerAdapter.getItem(0)).valorView.getText().toString());
        result.finish();

        // A stock in the top gainers opens the asset's detail screen.
        RecyclerView gainers = child(TopGainersFragment.class).getView().findViewById(R.id.lst);
        waitFor(() -> gainers.getChildCount() > 0);
        gainers.getChildAt(0).findViewById(R.id.layout).performClick();
        started = shadowOf(menu).getNextStartedActivity();
        assertEquals(DetalhesActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ITUB4.SA", ((ItemMostrar) started.getSerializableExtra("itemMostrar")).getCodigo());
    }

    @Test
    public void favouritesAreAddedListedAndRemoved() throws Exception {
        ResultadoCotacaoAcaoActivity result = search("PETR4");
        // The star adds the asset, a second tap removes it, a third adds it again.
        result.favoriteButton.performClick();
        assertEquals("Ação favoritada com sucesso.", ShadowToast.getTextOfLatestToast());
        result.favoriteButton.performClick();
        assertEquals("Ação removida dos favoritos com sucesso.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseHelper.count(Favoritos.class));
        result.favoriteButton.performClick();
        result.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        shadowOf(menu).receiveResult(searched.intent, Activity.RESULT_OK, new Intent());

        // The favourites tab lists it with its quote.
        FavoritosFragment favoritos = child(FavoritosFragment.class);
        quotes.viewPager.setCurrentItem(4);
        waitFor(() -> favoritos.listaFavoritos.getChildCount() == 1
                && "R$ 37,8".equals(text(favoritos.listaFavoritos.getChildAt(0), R.id.info1)));
        View favorito = favoritos.listaFavoritos.getChildAt(0);
        assertEquals("PETR4", text(favorito, R.id.nome));
        assertEquals("+0,24 (0,64%)", text(favorito, R.id.info2));
        assertTrue(favorito.findViewById(R.id.info1).isShown() && favorito.findViewById(R.id.info2).isShown());

        // The update button asks again for the quotes.
        ((Favoritos) quotes.favorites.get(0)).setVariacao("");
        quotes.updateButton.performClick();
        waitFor(() -> "0,24 (0,64%)".equals(((Favoritos) quotes.favorites.get(0)).getVariacao()));

        // The bin asks first; "Sim" removes it.
        favoritos.listaFavoritos.getChildAt(0).findViewById(R.id.btnExcluir).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> DatabaseHelper.count(Favoritos.class) == 0);
        assertEquals(View.VISIBLE, favoritos.msgVazio.getVisibility());
        assertEquals("Item removido com sucesso.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quoteSourcesFallBackInTurn() throws Exception {
        // No source knows the code: the search says so and opens nothing.
        ConsultaAcaoFragment search = child(ConsultaAcaoFragment.class);
        waitFor(() -> search.buscarButton.getVisibility() == View.VISIBLE);
        search.campoBusca.setText("ZZZZ3");
        search.buscarButton.performClick();
        waitFor(() -> !search.progresso.isShowing());
        assertEquals("Cotação não disponível no momento, verifique o nome e tente novamente.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).peekNextStartedActivityForResult());

        // The chart service has no IBOV.SA: the quote comes from the price page instead.
        ResultadoCotacaoAcaoActivity result = search("IBOV");
        assertEquals("126500,00 pts", ((CotacaoAcaoFragment) result.pagerAdapter.getItem(0)).valorView.getText().toString());
    }

    /** Types the code in the search tab, taps Buscar and opens the quote screen that it starts. */
    ResultadoCotacaoAcaoActivity search(String code) throws Exception {
        ConsultaAcaoFragment search = child(ConsultaAcaoFragment.class);
        waitFor(() -> search.buscarButton.getVisibility() == View.VISIBLE);
        search.campoBusca.setText(code);
        search.buscarButton.performClick();
        searched = nextStarted();
        assertEquals(code, searched.intent.getStringExtra("nomeAcao"));
        return Robolectric.buildActivity(ResultadoCotacaoAcaoActivity.class, searched.intent).setup().get();
    }

    /** The quote screen that the quotes tab started for a result, taken off the started list. */
    ShadowActivity.IntentForResult nextStarted() throws InterruptedException {
        waitFor(() -> shadowOf(menu).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        shadowOf(menu).getNextStartedActivity();
        assertEquals(ResultadoCotacaoAcaoActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    <T extends Fragment> T child(Class<T> type) {
        for (Fragment f : quotes.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String titles(ResultadoCotacaoAcaoActivity result) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < result.pagerAdapter.getCount(); i++) s.append(i == 0 ? "" : "|").append(result.pagerAdapter.getPageTitle(i));
        return s.toString();
    }

    static String row(RecyclerView list, int i) {
        View v = list.getChildAt(i);
        return text(v, R.id.nome) + "|" + text(v, R.id.info1) + "|" + text(v, R.id.info2);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts that the fragment's list shows, one a line, after a new line. */
    static String shown(Fragment fragment) throws InterruptedException {
        RecyclerView list = fragment.getView().findViewById(R.id.lstDadosGenericos);
        waitFor(() -> list.getChildCount() > 0);
        return "\n" + texts(list);
    }

    @SuppressWarnings("unchecked")
    static List<Object> items(Fragment tab) throws Exception {
        return (List<Object>) tab.getClass().getField("items").get(tab);
    }
}
