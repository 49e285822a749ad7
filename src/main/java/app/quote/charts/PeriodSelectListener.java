/*
 * Handles taps on chart controls of a QuoteChartsFragment, chosen by a fixed option number. It
 * clears highlights, shares one of three chart layouts as an image through MoneyFormatter, or
 * opens a full-screen chart. Its numbers map to different charts than in PeriodClickListener and
 * PeriodTapListener.
 */
package app.quote.charts;

import android.view.View;

import app.money.MoneyFormatter;

public final class PeriodSelectListener implements View.OnClickListener {
    public final int opcao;
    public final QuoteChartsFragment fragmento;

    public PeriodSelectListener(QuoteChartsFragment quoteChartsFragment, int opcao) {
        this.opcao = opcao;
        this.fragmento = quoteChartsFragment;
    }

    @Override
    public final void onClick(View view) {
        QuoteChartsFragment quoteChartsFragment;
        // 0–2 clear highlights, and 3 opens "5dias". 4–6 share the 3-month, 1-year and max
        // layouts. 7 opens "6meses", and 8 or any other unlisted number opens "5anos".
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
                this.fragmento.openFullScreen("5dias");
                break;
            case 4:
                quoteChartsFragment = this.fragmento;
                MoneyFormatter.shareLayoutAsImage(quoteChartsFragment.getContext(), quoteChartsFragment.layoutChart3Months);
                break;
            case 5:
                quoteChartsFragment = this.fragmento;
                MoneyFormatter.shareLayoutAsImage(quoteChartsFragment.getContext(), quoteChartsFragment.layoutChart1Year);
                break;
            case 6:
                quoteChartsFragment = this.fragmento;
                MoneyFormatter.shareLayoutAsImage(quoteChartsFragment.getContext(), quoteChartsFragment.layoutChartMax);
                break;
            case 7:
                this.fragmento.openFullScreen("6meses");
                break;
            default:
                this.fragmento.openFullScreen("5anos");
                break;
        }
    }
}
