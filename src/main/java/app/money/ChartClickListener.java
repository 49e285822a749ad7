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
                activity.grafico.highlightValue(null);
                break;
            case 1: // Share
                // The share button is hidden during the capture so it stays out of the shared
                // image, then shown again.
                activity.btnCompartilharGrafico.setVisibility(View.GONE);
                MoneyFormatter.shareLayoutAsImage(activity, activity.layoutPaiGrafico);
                activity.btnCompartilharGrafico.setVisibility(View.VISIBLE);
                break;
            case 2: // 1 Mes
                activity.selectPeriod(activity.btn1Mes, "1mes");
                break;
            // Any action other than 0, 1 or 2 selects year to date.
            default: // Acumulado Ano
                activity.selectPeriod(activity.btnYearToDate, "acumuladoAno");
                break;
        }
    }
}
