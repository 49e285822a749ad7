/*
 * Turns a chart value into its share of fragment.posicaoTotal, written as a percentage with one
 * decimal.
 */
package app.portfolio.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Mostra o valor como percentual do total; até 2,5% fica sem rótulo.
 */
public final class PercentOfTotalFormatter extends ValueFormatter {

    public final CarteiraFragment fragment;

    public PercentOfTotalFormatter(CarteiraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String getFormattedValue(float value) {
        // E.g. 5 of 400 is 1.25, which is at most 2.5, so no label is drawn.
        double percentual = value / fragment.posicaoTotal * 100.0;
        if (percentual > 2.5) {
            return String.format("%.1f", percentual) + "%";
        }
        return "";
    }
}
