/*
 * Turns an x value holding seconds since the epoch into a date or time label. The value is scaled
 * to milliseconds, placed in the device's default time zone and printed with the given Joda-Time
 * pattern, e.g. 60.0 becomes 60000 ms.
 */
package com.quatetia.appinvest.AppGlobal;

import com.github.mikephil.charting.formatter.ValueFormatter;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class SeriesTimeFormatter extends ValueFormatter {

    private final String pattern;

    public SeriesTimeFormatter(String pattern) {
        super();
        this.pattern = pattern;
    }

    @Override
    public String getFormattedValue(float value) {

        long millis = (long) (value * 1000);

        DateTime dateTime = new DateTime(millis, DateTimeZone.getDefault());

        return dateTime.toString(pattern);

    }

}
