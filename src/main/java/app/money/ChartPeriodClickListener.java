/*
 * Maps the action code fixed at construction to one chart period. On each click it passes the
 * matching button and its period key to the activity's selectPeriod, so the code cannot change
 * after the listener is made.
 */
package app.money;

import android.view.View;

import com.quatetia.appinvest.AppGlobal.GraficoFullScreenActivity;

/**
 * Listener genérico para cliques em componentes de Período do gráfico (max, 5dias, etc).
 *
 */
public final class ChartPeriodClickListener implements View.OnClickListener {
    
    public final GraficoFullScreenActivity activity;
    public final int action;

    public ChartPeriodClickListener(GraficoFullScreenActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.selectPeriod(activity.btnMax, "max");
                break;
            case 1:
                activity.selectPeriod(activity.btn5Dias, "5dias");
                break;
            case 2:
                activity.selectPeriod(activity.btn6Meses, "6meses");
                break;
            // Any code other than 0, 1 or 2, negatives included, picks the five-year period.
            default:
                activity.selectPeriod(activity.btn5Anos, "5anos");
                break;
        }
    }
}
