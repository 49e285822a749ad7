/*
 * Labels chart axis values through MoneyFormatter.formatRounded with 2; it keeps no state, so its
 * constructor takes no arguments.
 */
package app.quote.charts;

import com.github.mikephil.charting.formatter.ValueFormatter;

import app.money.MoneyFormatter;

public final class PriceAxisFormatter extends ValueFormatter
{
    public PriceAxisFormatter() {

    }

    @Override
    public String getFormattedValue(float value) {
        return MoneyFormatter.formatRounded(2, value);
    }
}
