package app.money;

import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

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
                GlobalMainActivity.watchlistFragment.searchMenuItem.collapseActionView();
                break;
            default: // Apenas lê o campo estático do receiver
                int i = AlarmManagerSchedulerBroadcastReceiver.a;
                break;
        }
    }
}
