package app.money;

import android.view.View;

import com.quatetia.appinvest.AppGlobal.GraficoFullScreenActivity;

/**
 * Listener genérico para cliques em componentes do gráfico (Limpar Seleção, Compartilhar, etc).
 *
 */
public final class ChartClickListener implements View.OnClickListener {
    
    public final GraficoFullScreenActivity activity;
    public final int action;

    public ChartClickListener(GraficoFullScreenActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: // Remove highlight
                activity.chart.highlightValue(null);
                break;
            case 1: // Share
                // Both buttons are hidden during the capture so they stay out of the shared image,
                // then shown again.
                activity.shareButton.setVisibility(View.GONE);
                activity.closeButton.setVisibility(View.GONE);
                MoneyFormatter.shareLayoutAsImage(activity, activity.chartLayout);
                activity.shareButton.setVisibility(View.VISIBLE);
                activity.closeButton.setVisibility(View.VISIBLE);
                break;
            case 2: // 1 Mes
                activity.selectPeriod(activity.button1Month, "1mes");
                break;
            // Any action other than 0, 1 or 2 selects year to date.
            default: // Acumulado Ano
                activity.selectPeriod(activity.buttonYearToDate, "acumuladoAno");
                break;
        }
    }
}
