/*
 * Shortens chart values to two decimals with a Portuguese magnitude suffix, using the device
 * locale for the decimal mark.
 */
package app.portfolio.ui;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Locale;

public final class CurrencyValueFormatter extends ValueFormatter
{

    @Override
    public final String getFormattedValue(float value)
    {
        // Both bounds are inclusive on either sign: 2500000 gives 2.50 milhões, -1000 gives -1.00
        // mil, and 999.5 gives 999.50 with no suffix.
        if(value >= 1000000 || value <= -1000000)
        {
            double milhoes = (double)value/1000000;
            return String.format(Locale.getDefault(), "%.2f", milhoes) + " milhões";
        }
        else
        {
            if(value >= 1000 || value <= -1000)
            {
                double mil = (double)value/1000;
                return String.format(Locale.getDefault(), "%.2f", mil) + " mil";
            }
            else
            {
                return String.format(Locale.getDefault(),"%.2f",value);
            }
        }
    }

}
