package app.quote.charts;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class EndDateListener implements DatePickerDialog.OnDateSetListener {
    public final DatePickerHolder fragment;
    public final String dateFormat;

    public EndDateListener(final DatePickerHolder fragment, final String s) {
        this.fragment = fragment;
        this.dateFormat = s;
    }

    @Override
    public final void onDateSet(final DatePicker datePicker, final int year, final int month, final int day) {
        final DatePickerHolder fragment = this.fragment;
        final String s = this.dateFormat;
        int defaultFlag = DatePickerHolder.defaultFlag;
        final p7.b_2 endDate = new p7.b_2(year, month + 1, day, 0, 0, p7.g_2.d);
        fragment.endDateView.setText(endDate.l(s));
        fragment.startDate = endDate;
    }
}
