package com.quatetia.appinvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.clicklisteners.ContentTabsFragment;
import app.listener.MoreTabsFragment;
import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.CarteiraTabsFragment;
import app.portfolio.ui.QuotesFragment;
import incometax.IncomeTaxFragment;
import incometax.TaxTabsFragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Brazil main screen: each bottom-navigation tab shows its fragment in the host. */
@RunWith(RobolectricTestRunner.class)
public class MenuInferiorTest {

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        LocalServer server = new LocalServer(0);
        server.start();
        try {
            new LocalSettings(RuntimeEnvironment.getApplication(), server);
            MenuInferiorActivity activity = Robolectric.buildActivity(MenuInferiorActivity.class).setup().get();

            // A first-time user has no wallet: the app opens on quotes.
            assertEquals(R.id.navigation_cotacoes, MenuInferiorActivity.bottomNavigation.getSelectedItemId());
            assertTrue(show(activity, R.id.navigation_cotacoes) instanceof QuotesFragment);

            // No wallet yet: the summary page offers the import and the manual entry.
            Fragment carteira = show(activity, R.id.navigation_carteira);
            assertTrue(carteira instanceof CarteiraTabsFragment);
            CarteiraFragment resumo = ((CarteiraTabsFragment) carteira).resumoFragment;
            waitFor(() -> resumo.btnInserirManualmente != null && resumo.btnInserirManualmente.getVisibility() == View.VISIBLE);

            Fragment imposto = show(activity, R.id.navigation_premium);
            assertTrue(imposto instanceof TaxTabsFragment);
            IncomeTaxFragment tax = ((TaxTabsFragment) imposto).taxFragment;
            waitFor(() -> tax.emptyMessageText != null && "Sem imposto de renda até o momento".equals(tax.emptyMessageText.getText().toString()));

            assertTrue(show(activity, R.id.navigation_conteudos) instanceof ContentTabsFragment);
            assertTrue(show(activity, R.id.navigation_mais) instanceof MoreTabsFragment);
        } finally {
            server.stop();
        }
    }

    /** Selects the tab as a tap would and returns the fragment shown, checking that it is in the host. */
    static Fragment show(MenuInferiorActivity activity, int item) throws InterruptedException {
        MenuInferiorActivity.bottomNavigation.setSelectedItemId(item);
        waitFor(() -> true);
        assertEquals(item, MenuInferiorActivity.bottomNavigation.getSelectedItemId());
        Fragment shown = activity.currentFragment;
        assertTrue(shown.isResumed());
        assertEquals(activity.findViewById(R.id.nav_host_fragment), shown.getView().getParent());
        return shown;
    }

    /** Runs the main looper (layout passes included) until the condition holds, at most 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }
}
