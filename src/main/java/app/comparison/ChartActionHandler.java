/*
 * Click listener whose fixed action number picks one fragment operation: clearing chart
 * highlights, sharing the 5-day, 6-month or max chart layout as an image, opening the asset search
 * screen, or opening the 1-month, year-to-date or 5-year chart full screen.
 */
package app.comparison;

import android.content.Intent;
import android.view.View;

import com.quatetia.appinvest.AppGlobal.AbaComparacao.BuscarAtivosActivity;

import app.money.MoneyFormatter;

public final class ChartActionHandler implements View.OnClickListener {

    public final int action;
    public final ComparisonFragment fragment;

    public ChartActionHandler(ComparisonFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                fragment.clearHighlights();
                break;
            case 1:
                MoneyFormatter.shareLayoutAsImage(fragment.getContext(), fragment.layout5Dias);
                break;
            case 2:
                MoneyFormatter.shareLayoutAsImage(fragment.getContext(), fragment.layout6Meses);
                break;
            case 3:
                // Request code 0 marks this launch when the search screen returns its result.
                fragment.startActivityForResult(new Intent(fragment.getContext(), BuscarAtivosActivity.class), 0);
                break;
            case 4:
                MoneyFormatter.shareLayoutAsImage(fragment.getContext(), fragment.layoutMax);
                break;
            case 5:
                // This key matches the 1mes key that ApiLoadTask passes to setupChart.
                fragment.abrirGraficoFullScreen("1mes");
                break;
            case 6:
                fragment.abrirGraficoFullScreen("acumuladoAno");
                break;
            case 7:
                fragment.abrirGraficoFullScreen("5anos");
                break;
            case 8:
                fragment.clearHighlights();
                break;
            // Actions 8 and 9, and any unknown value, clear highlights just as action 0 does.
            case 9:
            default:
                fragment.clearHighlights();
        }
    }

}
