/*
 * Turns chart x-values into date labels, using a Joda-Time pattern fixed at construction.
 */
package app.comparison;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class DateValueFormatter extends ValueFormatter {
    public final String pattern;

    public DateValueFormatter(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String getFormattedValue(float value) {
        // Chart values are timestamps in seconds
        long timestampMillis = (long) (value * 1000);
        DateTime dateTime =
                new DateTime(timestampMillis, DateTimeZone.UTC);
        // Rendered in UTC, so a label shows the same calendar date whatever the device's time
        // zone.
        return dateTime.toString(this.pattern);
    }
}
