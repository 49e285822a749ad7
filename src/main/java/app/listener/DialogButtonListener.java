package app.listener;

import android.content.DialogInterface;

/**
 * Button handler of a notice shown over another dialog: it closes the notice and the dialog it
 * was given, so both go away together.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DialogInterface parent;

    public DialogButtonListener(DialogInterface parent, int kind) {
        this.parent = parent;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.dismiss();
    }
}
