/*
 * Click listener whose fixed action number does one of three things: it clears chart highlights,
 * shares the layout1d, 3-month, 1-year or 10-year layout as an image through MoneyFormatter, or
 * opens the 5-day, 6-month or max chart full screen.
 */
package app.comparison;

import android.view.View;

import app.money.MoneyFormatter;

public final class ChartClickHandler implements View.OnClickListener {

    public final int action;
    public final ComparisonFragment fragment;

    public ChartClickHandler(ComparisonFragment fragment, int action) {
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
                MoneyFormatter.shareLayoutAsImage(fragment.getContext(), fragment.layout1d);
                break;
            case 2:
                MoneyFormatter.shareLayoutAsImage(fragment.getContext(), fragment.layout3Meses);
                break;
            case 3:
                MoneyFormatter.shareLayoutAsImage(fragment.getContext(), fragment.layout1Ano);
                break;
            case 4:
                MoneyFormatter.shareLayoutAsImage(fragment.getContext(), fragment.layout10Anos);
                break;
            case 5:
                // The full-screen keys are the same strings that ApiLoadTask passes to setupChart
                // for these periods.
                fragment.abrirGraficoFullScreen("5dias");
                break;
            case 6:
                fragment.abrirGraficoFullScreen("6meses");
                break;
            case 7:
                fragment.abrirGraficoFullScreen("max");
                break;
            // Action 8 and any unknown value fall through to clearing highlights, like action 0.
            case 8:
            default:
                fragment.clearHighlights();
        }
    }

}
