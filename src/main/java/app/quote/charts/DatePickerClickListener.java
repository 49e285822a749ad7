/*
 * Shows the held DatePickerDialog when the attached view is clicked. Index 0 and every other index
 * reach the same show() call, so the index changes nothing the user sees.
 */
package app.quote.charts;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;

public final class DatePickerClickListener implements View.OnClickListener {
    public final int index;
    public final DatePickerDialog dialog;

    @Override
    public final void onClick(final View view) {
        switch (this.index) {
            case 0: {
                final Dialog dialog = this.dialog;
                int defaultFlag = DatePickerHolder.defaultFlag;
                dialog.show();
                return;
            }
            default: {
                final Dialog dialog2 = this.dialog;
                int defaultFlag = DatePickerHolder.defaultFlag;
                dialog2.show();
                return;
            }
        }
    }

    /**
     * The index only chooses a switch branch in onClick; DatePickerHolder passes 0 and 1.
     */
    public DatePickerClickListener(final DatePickerDialog dialog, final int index) {
        this.index = index;
        this.dialog = dialog;
    }
}
