package app.comparison;

import app.time.DateTime;
import app.time.ZoneDefaults;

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
                new DateTime(timestampMillis, ZoneDefaults.DEFAULT);
        // The timestamp is formatted in the default zone using the caller's pattern.
        return dateTime.format(this.pattern);
    }
}
