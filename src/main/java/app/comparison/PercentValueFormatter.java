/*
 * Labels chart data values exactly as PercentAxisFormatter labels axes: rounded through
 * MoneyFormatter, with a percent sign appended.
 */
package app.comparison;

import app.money.MoneyFormatter;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class PercentValueFormatter extends ValueFormatter {
    public PercentValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value) {
        return MoneyFormatter.formatRounded(0, value) + "%";
    }
}
