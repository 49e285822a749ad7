/*
 * Turns each click into a selectPeriod call on the full-screen chart activity. The button and
 * period key are chosen by the action code fixed at construction: 0 ten years, 1 one day, 2 three
 * months.
 */
package app.money;

import android.view.View;

import com.quatetia.appinvest.AppGlobal.GraficoFullScreenActivity;

/**
 * Listener genérico para cliques em componentes de Range do gráfico (10anos, 1dia, 3meses, 1ano).
 *
 */
public final class ChartRangeClickListener implements View.OnClickListener {
    
    public final GraficoFullScreenActivity activity;
    public final int action;

    public ChartRangeClickListener(GraficoFullScreenActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                activity.selectPeriod(activity.btn10Anos, "10anos");
                break;
            case 1:
                activity.selectPeriod(activity.btn1Dia, "1dia");
                break;
            case 2:
                activity.selectPeriod(activity.btn3Meses, "3meses");
                break;
            // Every other code, not only 3, falls through to the one-year period and its button.
            default:
                activity.selectPeriod(activity.btn1Ano, "1ano");
                break;
        }
    }
}
