/*
 * Formats a chart value as a percentage with two decimals, so 7.5 becomes 7.50%.
 */
package app.portfolio.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class PercentTwoDecimalsFormatter extends ValueFormatter
{
    @Override
    public final String getFormattedValue(float value)
    {

        return String.format("%.2f", value) + "%";

    }

}
