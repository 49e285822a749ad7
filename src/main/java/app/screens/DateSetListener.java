/*
 * Writes the date picked in a DatePickerDialog into the date field of one of two screens, as a
 * two-digit day, a two-digit month and the full year separated by slashes.
 */
package app.screens;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.quatetia.appinvest.AdicionarProventoActivity;

/**
 * Shared date callback. kind chooses what clickListener is cast to: 0 for the dividend screen, any
 * other value for the sale screen. A mismatched pair throws ClassCastException.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener
{
    public final View.OnClickListener clickListener;
    public final  int kind;

    public DateSetListener(View.OnClickListener cListener, int kind)
    {
        this.kind = kind;
        this.clickListener = cListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        switch (this.kind) {
            case 0:
                TextView txtData = ((AdicionarProventoActivity.ProventoDateClickListener) this.clickListener).activity.dataText;

                // The picker's month is zero-based, hence the +1: day 5 and month 0 produce
                // "05/01/" followed by the year.
                txtData.setText(String.format("%02d", dayOfMonth) + "/" +
                        String.format("%02d", (month + 1)) + "/" + String.format("%d", year));
                break;

            case 1:
            default:
                // Only the text is updated; the Calendar held by the click listener is left
                // unchanged.
                TextView txtData2 = ((VendaAtivoFragment.DateClickListener) this.clickListener).fragment.dateText;

                txtData2.setText(String.format("%02d", dayOfMonth) + "/" +
                        String.format("%02d", (month + 1)) + "/" + String.format("%d", year));
        }
    }
}
