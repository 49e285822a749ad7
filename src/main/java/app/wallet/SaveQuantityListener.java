/*
 * Saves a new quantity for one wallet item when the dialog's confirm view is clicked. It looks up
 * stored ItemCarteira rows whose codigo equals the item's code and parses the quantity field. A
 * positive value is saved into the first row, and the fragment then reloads, shows its loading
 * layout, dismisses the dialog and flags the wallet for update. Zero or unparsable input shows the
 * error view and leaves the dialog open. When no row matches, nothing happens at all.
 */
package app.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quatetia.appinvest.AppGlobal.Entidades.ItemCarteira;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.R;


import app.orm.DatabaseHelper;

import java.util.List;

public final class SaveQuantityListener implements View.OnClickListener {
    public final CarteiraDialogHost fragment;
    public final WalletItem item;
    public final View view;
    public final AlertDialog dialogRef;
    public final TextView errorView;

    @Override
    public final void onClick(View v) {
        CarteiraDialogHost fragment = this.fragment;
        WalletItem item = this.item;
        View view = this.view;
        AlertDialog dialog = this.dialogRef;
        View errorText = this.errorView;
        int orderSave = CarteiraDialogHost.DEFAULT_ORDER;
        // getClass() throws NullPointerException early if the fragment is null.
        fragment.getClass();
        List<ItemCarteira> list = DatabaseHelper.find(ItemCarteira.class, "codigo = ?", item.code);
        // With no stored row for this code, the click is ignored and the dialog stays open.
        if (list.size() > 0) {
            EditText quantityInput = view.findViewById(R.id.edtQuantidade);
            // Every non-digit is stripped before parsing, so "1.500" becomes 1500 and "-3" becomes
            // 3. Empty or digit-free input counts as 0. More than 2147483647, for example
            // "99999999999", also counts as 0.
            int quantity;
            try {
                quantity = quantityInput.getText().toString().replaceAll("[^0-9]", "").length() > 0 ? Integer.parseInt(quantityInput.getText().toString().replaceAll("[^0-9]", "")) : 0;
            } catch (NumberFormatException e) {
                quantity = 0;
            }
            if (quantity > 0) {
                // If several rows share the code, only the first one returned is updated.
                list.get(0).setQuantidade(quantity);
                list.get(0).save();
                fragment.loadData();
                // Loading is shown and content hidden so the old values are not visible while
                // loadData's results arrive.
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                fragment.contentLayout.setVisibility(View.GONE);
                GlobalMainActivity.refreshOnUiThread(fragment.getActivity());
                fragment.topLayout.setVisibility(View.VISIBLE);
                dialog.dismiss();
                // Sets a persisted flag that another part of the program reads to decide that the
                // wallet must be refreshed.
                fragment.preferenceStore.putBoolean("deveAtualizarCarteira", true);
            } else {
                errorText.setVisibility(View.VISIBLE);
            }
        }
    }

    public SaveQuantityListener(CarteiraDialogHost fragment, WalletItem item, View view, AlertDialog dialog, TextView errorView) {
        this.fragment = fragment;
        this.item = item;
        this.view = view;
        this.dialogRef = dialog;
        this.errorView = errorView;
    }
}
