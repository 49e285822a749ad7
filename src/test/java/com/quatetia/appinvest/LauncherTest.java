package com.quatetia.appinvest;

import static com.quatetia.appinvest.LocalSettings.clickInDialog;
import static com.quatetia.appinvest.LocalSettings.refreshListener;
import static com.quatetia.appinvest.LocalSettings.row;
import static com.quatetia.appinvest.LocalSettings.text;
import static com.quatetia.appinvest.LocalSettings.texts;
import static com.quatetia.appinvest.LocalSettings.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.quotes.CambioFragment;
import app.quotes.CommoditiesFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quatetia.appinvest.AppGlobal.Entidades.Moeda;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;

import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launcher's path: a first start on a pt-BR device with nothing stored goes from
 * NovaSplashActivity through GlobalSplashActivity to GlobalMainActivity, whose quotes tab shows
 * the quotes that the local server computed, which its pages filter and load again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class LauncherTest {

    @Rule
    public final LocalSettings.Rule local = new LocalSettings.Rule(new Locale("pt", "BR"), false);

    @Test
    public void firstStartReachesTheGlobalQuotes() throws Exception {
        GlobalMainActivity main = local.launch().get();
        BottomNavigationView navigation = main.findViewById(R.id.navigationView);
        assertEquals(R.id.navigation_cotacoes, navigation.getSelectedItemId());
        // The indices page shows quotes.
        RecyclerView indices = main.findViewById(R.id.recyclerIndices);
        waitFor(() -> indices.getAdapter() != null && indices.getAdapter().getItemCount() > 0);
        List<Fragment> pages = GlobalMainActivity.homeFragment.getChildFragmentManager().getFragments();

        // A page's filter box keeps the rows whose code holds the text.
        ((EditText) pages.get(1).getView().findViewById(R.id.edtBuscarIndice)).setText("N225");
        waitFor(() -> indices.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(indices, 0)).contains("Nikkei 225"));

        // Câmbio refreshed with the server down: the retry panel, and the last update's time stays.
        CambioFragment cambio = (CambioFragment) pages.get(5);
        waitFor(() -> cambio.adapter.getItemCount() > 0);
        String atualizado = cambio.updateText.getText().toString();
        local.server.stop();
        refreshListener(cambio.swipeRefresh).onRefresh();
        waitFor(() -> cambio.retryLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cambio.contentLayout.getVisibility());
        assertEquals(atualizado, cambio.updateText.getText().toString());
    }

    @Test
    public void firstStartInLatinAmericanSpanishReachesTheGlobalQuotes() throws Exception {
        // es-419: a region with no three-letter code and no currency of its own.
        Locale.setDefault(new Locale("es", "419"));
        GlobalMainActivity main = local.launch().get();
        RecyclerView indices = main.findViewById(R.id.recyclerIndices);
        waitFor(() -> indices.getAdapter() != null && indices.getAdapter().getItemCount() > 0);
    }

    @Test
    public void commodityInUsCentsShowsInDollars() throws Exception {
        local.launch();
        CommoditiesFragment commodities = (CommoditiesFragment) GlobalMainActivity.homeFragment.getChildFragmentManager().getFragments().get(4);
        waitFor(() -> commodities.adapter.getItemCount() > 0);
        // Corn is quoted in US cents: 450.50 cents are US$ 4.505.
        assertTrue(texts(commodities.recyclerView).contains("Milho\nFuturo -\nCBT\nUS$ 4,505\n"));
    }

    @Test
    public void cambioRowWithoutQuoteRemovesNoOtherPair() throws Exception {
        GlobalMainActivity main = local.launch().get();
        CambioFragment cambio = (CambioFragment) GlobalMainActivity.homeFragment.getChildFragmentManager().getFragments().get(5);
        waitFor(() -> cambio.adapter.getItemCount() > 0);
        int pairs = cambio.adapter.getItemCount();

        // A pair that the server cannot quote: its row offers to try again.
        cambio.getView().findViewById(R.id.btnAddCambio).performClick();
        choose(ShowApp.topDialog().findViewById(R.id.spinnerMoeda1), "SEK");
        choose(ShowApp.topDialog().findViewById(R.id.spinnerMoeda2), "NOK");
        ShowApp.topDialog().findViewById(R.id.btnAddCambio).performClick();
        waitFor(() -> cambio.adapter.getItemCount() == pairs + 1);
        View failed = row(cambio.recyclerView, pairs);
        assertEquals(main.getString(R.string.tentar_novamente), text(failed.findViewById(R.id.valor)));

        // Once the first pair is removed, the row moves up; its remove button asks about no
        // other pair.
        row(cambio.recyclerView, 0).findViewById(R.id.btnRemover).performClick();
        clickInDialog(main.getString(R.string.YES_app));
        waitFor(() -> cambio.adapter.getItemCount() == pairs);
        failed = row(cambio.recyclerView, pairs - 1);
        assertEquals(main.getString(R.string.tentar_novamente), text(failed.findViewById(R.id.valor)));
        failed.findViewById(R.id.btnRemover).performClick();
        assertNull(ShowApp.topDialog());
    }

    static void choose(Spinner spinner, String code) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((Moeda) spinner.getItemAtPosition(i)).getCodigo().equals(code)) spinner.setSelection(i);
        }
    }
}
