/*
 * Closes an AlertDialog when a view is clicked: the constructor stores the dialog and an int mode,
 * and onClick dismisses that dialog in either mode.
 */
package app.wallet;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;

import app.quote.charts.QuoteChartsFragment;


public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        // Both branches end by dismissing the stored dialog, so the mode never changes the visible
        // outcome; any non-zero mode takes the default branch.
        switch (mode) {
            case 0: {
                AlertDialog dialog = this.dialog;
                int defaultOrder = CarteiraDialogHost.DEFAULT_ORDER;
                dialog.dismiss();
                break;
            }
            default: {
                AlertDialog dialog = this.dialog;
                QuoteChartsFragment charts = DetalhesActivity.cotacoesFragment;
                dialog.dismiss();
                break;
            }
        }
    }

    /**
     * The dialog passed here is the one later dismissed, so it must be the dialog that owns the
     * clicked view.
     */
    public DismissClickListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }
}
