/*
 * Closes the explanation dialog when its only button is pressed.
 */
package app.adapter;

import android.content.DialogInterface;

public final class ExplanationDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
