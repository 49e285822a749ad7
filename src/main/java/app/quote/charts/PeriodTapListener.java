/*
 * Handles taps on chart controls of a QuoteChartsFragment, chosen by a fixed option number. It
 * clears highlights, shares a chart layout as an image through MoneyFormatter, or opens a
 * full-screen chart for a period key. The same numbers mean other charts in PeriodClickListener
 * and PeriodSelectListener.
 */
package app.quote.charts;

import android.view.View;

import app.money.MoneyFormatter;

public final class PeriodTapListener implements View.OnClickListener {
    public final int opcao;
    public final QuoteChartsFragment fragmento;

    public PeriodTapListener(QuoteChartsFragment quoteChartsFragment, int opcao) {
        this.opcao = opcao;
        this.fragmento = quoteChartsFragment;
    }

    @Override
    public final void onClick(View view) {
        QuoteChartsFragment quoteChartsFragment;
        // 0–3 clear highlights. 4–6 share the 1-month, year-to-date and 10-year layouts. 7 opens
        // "3meses" and 8 opens "1ano". Any number outside 0–8 opens "max".
        switch (opcao) {
            case 0:
                this.fragmento.clearHighlights();
                break;
            case 1:
                this.fragmento.clearHighlights();
                break;
            case 2:
                this.fragmento.clearHighlights();
                break;
            case 3:
                this.fragmento.clearHighlights();
                break;
            case 4:
                quoteChartsFragment = this.fragmento;
                MoneyFormatter.shareLayoutAsImage(quoteChartsFragment.getContext(), quoteChartsFragment.layoutChart1Month);
                break;
            case 5:
                quoteChartsFragment = this.fragmento;
                MoneyFormatter.shareLayoutAsImage(quoteChartsFragment.getContext(), quoteChartsFragment.layoutChartYearToDate);
                break;
            case 6:
                quoteChartsFragment = this.fragmento;
                MoneyFormatter.shareLayoutAsImage(quoteChartsFragment.getContext(), quoteChartsFragment.layoutChart10Years);
                break;
            case 7:
                this.fragmento.openFullScreen("3meses");
                break;
            case 8:
                this.fragmento.openFullScreen("1ano");
                break;
            default:
                this.fragmento.openFullScreen("max");
                break;
        }
    }
}
