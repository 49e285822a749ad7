/*
 * Dialog button handler that only dismisses its own dialog.
 */
package app.adapter;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
