package app.money;

import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.R;

import app.quotes.MainPagerHolder;

/**
 * Tarefa para selecionar a aba de cotações.
 *
 */
public final class SelectQuotesTabTask implements Runnable {

    @Override
    public void run() {
        // Needs the static navigation, home fragment and pager fields to be set already. A null
        // field throws here.
        GlobalMainActivity.bottomNavigation.setSelectedItemId(R.id.navigation_cotacoes);
        GlobalMainActivity.currentFragment = GlobalMainActivity.homeFragment;
        // At once: a scroll would clear "abrirModalCarteiraNosDetalhes", which the wallet's add
        // item has just set for the details screen (MainPagerHolder clears it when the user swipes).
        MainPagerHolder.pager.setCurrentItem(0, false);
    }
}
