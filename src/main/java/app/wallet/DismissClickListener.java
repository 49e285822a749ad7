package app.wallet;

import android.view.View;

import androidx.appcompat.app.b_2;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;

import app.quote.charts.QuoteChartsFragment;

import app.dialog.AlertDialogHolder;

/**
 * Both modes dismiss the same dialog. The mode only decides which static field is read first, and
 * reading it can trigger that class's static initialization.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final b_2 dialog;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                AlertDialogHolder dialog = this.dialog;
                int defaultOrder = CarteiraDialogHost.DEFAULT_ORDER;
                dialog.dismiss();
                break;
            }
            default: {
                AlertDialogHolder dialog = this.dialog;
                QuoteChartsFragment charts = DetalhesActivity.sharedQuotes;
                dialog.dismiss();
                break;
            }
        }
    }

    public DismissClickListener(b_2 dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }
}
