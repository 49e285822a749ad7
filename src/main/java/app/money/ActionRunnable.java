package app.money;

import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;

/**
 * Tarefa genérica para ações simples.
 *
 */
public final class ActionRunnable implements Runnable {
    
    /**
     * Only 0 collapses the watchlist search view, which needs the fragment and its search menu
     * item to exist.
     */
    public final int action;

    public ActionRunnable(int action) {
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: // Fecha SearchView
                GlobalMainActivity.watchlistFragment.walletSearchItem.collapseActionView();
                break;
            default: // Nada a fazer (o ramo da biblioteca só lia um campo estático do receiver)
                break;
        }
    }
}
