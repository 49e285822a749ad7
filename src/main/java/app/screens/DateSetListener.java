package app.screens;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.quatetia.appinvest.AdicionarProventoActivity;

/**
 * Shared date callback. i chooses what l is cast to: 0 for the dividend screen, any other value
 * for the sale screen. A mismatched pair throws ClassCastException.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener
{
    public final View.OnClickListener l;
    public final  int i;

    public DateSetListener(View.OnClickListener cListener, int i)
    {
        this.i = i;
        this.l = cListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
    {
        switch (this.i) {
            case 0:
                TextView txtData = ((AdicionarProventoActivity.ProventoDateClickListener) this.l).activity.dataText;

                // The picker's month is zero-based, hence +1. Day 5 with month 0 is written as
                // "05/01/" followed by the year.
                txtData.setText(String.format("%02d", dayOfMonth) + "/" +
                        String.format("%02d", (month + 1)) + "/" + String.format("%d", year));
                break;

            case 1:
            default:
                TextView txtData2 = ((VendaAtivoFragment.DateClickListener) this.l).fragment.dateText;

                txtData2.setText(String.format("%02d", dayOfMonth) + "/" +
                        String.format("%02d", (month + 1)) + "/" + String.format("%d", year));
        }
    }
}
