package renameconfirm;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.invest.listeners.AssetSaveClickListener;

import com.quatetia.appinvest.AppBrasil.MudancaNomeAtivo.MudancaNomeAtivoActivity;

/**
 * "SIM" of the warning that a rename for the same names already exists: saves the rename anyway,
 * as AssetSaveClickListener does for a new pair, and closes the rename dialog.
 */
public final class UpdateConfirmListener implements DialogInterface.OnClickListener {
    public final MudancaNomeAtivoActivity activity;
    public final EditText oldNameInput;
    public final EditText newNameInput;
    public final AlertDialog dialog;

    public UpdateConfirmListener(MudancaNomeAtivoActivity activity, EditText oldNameInput, EditText newNameInput, AlertDialog dialog) {
        this.activity = activity;
        this.oldNameInput = oldNameInput;
        this.newNameInput = newNameInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        AssetSaveClickListener.saveRename(activity, oldNameInput, newNameInput, dialog);
    }
}
