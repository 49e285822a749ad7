/*
 * Handles taps on the chart controls of a QuoteChartsFragment. The option number fixed at
 * construction picks one of three actions: open a full-screen chart for a period key, clear the
 * chart highlights, or share a chart layout as an image through MoneyFormatter.
 * PeriodSelectListener and PeriodTapListener use the same numbers for other charts and keys.
 */
package app.quote.charts;

import android.view.View;

import app.money.MoneyFormatter;

public final class PeriodClickListener implements View.OnClickListener {
    public final int opcao;
    public final QuoteChartsFragment fragmento;

    public PeriodClickListener(QuoteChartsFragment quoteChartsFragment, int opcao) {
        this.opcao = opcao;
        this.fragmento = quoteChartsFragment;
    }

    @Override
    public final void onClick(View view) {
        QuoteChartsFragment quoteChartsFragment;
        // 0 opens "1dia", 7 opens "1mes" and 8 opens "acumuladoAno". Any number outside 0–8 opens
        // "10anos". 1–3 clear highlights, and 4–6 share the 1-day, 6-month and 5-year layouts.
        switch (opcao) {
            case 0:
                fragmento.openFullScreen("1dia");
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
                MoneyFormatter.shareLayoutAsImage(quoteChartsFragment.getContext(), quoteChartsFragment.layoutChart1Day);
                break;
            case 5:
                quoteChartsFragment = this.fragmento;
                MoneyFormatter.shareLayoutAsImage(quoteChartsFragment.getContext(), quoteChartsFragment.layoutChart6Months);
                break;
            case 6:
                quoteChartsFragment = this.fragmento;
                MoneyFormatter.shareLayoutAsImage(quoteChartsFragment.getContext(), quoteChartsFragment.layoutChart5Years);
                break;
            case 7:
                this.fragmento.openFullScreen("1mes");
                break;
            case 8:
                this.fragmento.openFullScreen("acumuladoAno");
                break;
            default:
                this.fragmento.openFullScreen("10anos");
                break;
        }
    }
}
