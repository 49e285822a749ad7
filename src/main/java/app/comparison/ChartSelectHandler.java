/*
 * Click listener whose fixed action number clears chart highlights, shares the 1-month,
 * year-to-date or 5-year layout as an image, or opens the 1-day, 3-month, 1-year or 10-year chart
 * full screen.
 */
package app.comparison;

import android.view.View;

import app.money.MoneyFormatter;

public final class ChartSelectHandler implements View.OnClickListener {

    public final int action;
    public final ComparisonFragment fragment;

    public ChartSelectHandler(ComparisonFragment fragment, int action) {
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
                MoneyFormatter.shareLayoutAsImage(fragment.getContext(), fragment.layout1Mes);
                break;
            case 2:
                // layoutAno is the layout that ApiLoadTask fills from listaAno under the
                // acumuladoAno key.
                MoneyFormatter.shareLayoutAsImage(fragment.getContext(), fragment.layoutAno);
                break;
            case 3:
                MoneyFormatter.shareLayoutAsImage(fragment.getContext(), fragment.layout5Anos);
                break;
            case 4:
                fragment.abrirGraficoFullScreen("1dia");
                break;
            case 5:
                fragment.abrirGraficoFullScreen("3meses");
                break;
            case 6:
                fragment.abrirGraficoFullScreen("1ano");
                break;
            case 7:
                fragment.abrirGraficoFullScreen("10anos");
                break;
            // Action 8 and any unknown value clear highlights, matching action 0.
            case 8:
            default:
                fragment.clearHighlights();
        }
    }

}
