/*
 * Takes the date chosen in the start-date picker, builds midnight UTC from it, and writes it to
 * the holder's startDateView label and endDate field.
 */
package app.quote.charts;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class StartDateListener implements DatePickerDialog.OnDateSetListener {
    public final DatePickerHolder fragment;
    public final String dateFormat;

    public StartDateListener(final DatePickerHolder fragment, final String dateFormat) {
        this.fragment = fragment;
        this.dateFormat = dateFormat;
    }

    @Override
    public final void onDateSet(final DatePicker datePicker, final int year, final int month, final int day) {
        final DatePickerHolder fragment = this.fragment;
        final String s = this.dateFormat;
        int defaultFlag = DatePickerHolder.defaultFlag;
        // DatePicker months run from 0 to 11, so adding 1 gives Joda's 1 to 12; picking month 11,
        // day 31 gives the 31st of month 12 at 00:00 UTC.
        final DateTime startDate = new DateTime(year, month + 1, day, 0, 0, DateTimeZone.UTC);
        fragment.startDateView.setText(startDate.toString(s));
        fragment.endDate = startDate;
    }
}
