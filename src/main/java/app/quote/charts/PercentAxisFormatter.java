/*
 * Labels chart axis values by passing each one to MoneyFormatter.formatRounded with 2, the same
 * call PriceAxisFormatter makes.
 */
package app.quote.charts;

import com.github.mikephil.charting.formatter.ValueFormatter;

import app.money.MoneyFormatter;

public final class PercentAxisFormatter extends ValueFormatter
{
    @Override
    public String getFormattedValue(float value) {
        return MoneyFormatter.formatRounded(2, value);
    }
}
