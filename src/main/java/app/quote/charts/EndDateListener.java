/*
 * Takes the date chosen in the end-date picker, builds midnight UTC from it, and writes it to the
 * holder's endDateView label and startDate field.
 */
package app.quote.charts;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class EndDateListener implements DatePickerDialog.OnDateSetListener {
    public final DatePickerHolder fragment;
    public final String dateFormat;

    public EndDateListener(final DatePickerHolder fragment, final String dateFormat) {
        this.fragment = fragment;
        this.dateFormat = dateFormat;
    }

    @Override
    public final void onDateSet(final DatePicker datePicker, final int year, final int month, final int day) {
        final DatePickerHolder fragment = this.fragment;
        final String s = this.dateFormat;
        int defaultFlag = DatePickerHolder.defaultFlag;
        // DatePicker months run from 0 to 11, so adding 1 gives Joda's 1 to 12; picking month 0,
        // day 5 gives the 5th of month 1 at 00:00 UTC.
        final DateTime endDate = new DateTime(year, month + 1, day, 0, 0, DateTimeZone.UTC);
        fragment.endDateView.setText(endDate.toString(s));
        fragment.startDate = endDate;
    }
}
