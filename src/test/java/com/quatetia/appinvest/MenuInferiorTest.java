/*
 * Drives the Brazil main screen through each bottom-navigation tab under Robolectric, with
 * LocalSettings.Rule starting the local server and pointing the settings at it before the test.
 * Each tab is selected through LocalSettings.show, which also checks that the fragment is resumed
 * and sits in the nav host. For the wallet and tax tabs, the test then waits until the inner page
 * has filled in its empty-state view.
 */
package com.quatetia.appinvest;

import static com.quatetia.appinvest.LocalSettings.show;
import static com.quatetia.appinvest.LocalSettings.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.clicklisteners.ContentTabsFragment;
import app.listener.MoreTabsFragment;
import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.CarteiraTabsFragment;
import app.portfolio.ui.QuotesFragment;
import incometax.IncomeTaxFragment;
import incometax.TaxTabsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Brazil main screen: each bottom-navigation tab shows its fragment in the host. */
@RunWith(RobolectricTestRunner.class)
public class MenuInferiorTest {

    /**
     * The default rule seeds the server settings, so this activity can start directly without the
     * splash having run.
     */
    @Rule
    public final LocalSettings.Rule local = new LocalSettings.Rule();

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        // setup() runs create, start and resume, so the static bottomNavigation is set before the
        // next line reads it.
        MenuInferiorActivity activity = Robolectric.buildActivity(MenuInferiorActivity.class).setup().get();

        // A first-time user has no wallet: the app opens on quotes.
        assertEquals(R.id.navigation_cotacoes, MenuInferiorActivity.bottomNavigation.getSelectedItemId());
        assertTrue(show(activity, R.id.navigation_cotacoes) instanceof QuotesFragment);

        // No wallet yet: the summary page offers the import and the manual entry.
        Fragment carteira = show(activity, R.id.navigation_carteira);
        assertTrue(carteira instanceof CarteiraTabsFragment);
        CarteiraFragment resumo = ((CarteiraTabsFragment) carteira).resumoFragment;
        // The button is filled in by the fragment's own load, so this polls until it exists and is
        // visible rather than checking once.
        waitFor(() -> resumo.btnInserirManualmente != null && resumo.btnInserirManualmente.getVisibility() == View.VISIBLE);

        Fragment imposto = show(activity, R.id.navigation_premium);
        assertTrue(imposto instanceof TaxTabsFragment);
        IncomeTaxFragment tax = ((TaxTabsFragment) imposto).taxFragment;
        // The null check comes first because the text view is bound only once the tax fragment's
        // view exists.
        waitFor(() -> tax.emptyMessageText != null && "Sem imposto de renda até o momento".equals(tax.emptyMessageText.getText().toString()));

        assertTrue(show(activity, R.id.navigation_conteudos) instanceof ContentTabsFragment);
        assertTrue(show(activity, R.id.navigation_mais) instanceof MoreTabsFragment);
    }
}
