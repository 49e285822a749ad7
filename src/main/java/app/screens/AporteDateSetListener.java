/*
 * Writes the date picked in a DatePickerDialog into the given NovoAporteFragment's dataView.
 */
package app.screens;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class AporteDateSetListener
        implements DatePickerDialog.OnDateSetListener {
    public final NovoAporteFragment fragment;

    public AporteDateSetListener(NovoAporteFragment fragment) {
        this.fragment = fragment;
    }

    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Month arrives zero-based: day 5, month 2 becomes "05/03/" then the unpadded year.
        this.fragment.dataView.setText(String.format("%02d",day) + "/" + String.format("%02d",month + 1) + "/" + String.format("%d",year));
    }
}
