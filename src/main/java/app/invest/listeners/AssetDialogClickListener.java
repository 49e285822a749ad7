/*
 * Handles the positive button of two confirmation dialogs, choosing the work by mode. Mode 0
 * finishes an asset type save that AssetSaveClickListener held back because the name was already
 * listed. It copies the confirmed values into the activity's selectedTipo, saves it, rebuilds the
 * list and the adapter's filter source, then closes both dialogs. Any other mode deletes wallet
 * rows by the item's code, reloads the host's data and closes both dialogs.
 */
package app.invest.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.quatetia.appinvest.AppBrasil.AtualizacaoTipoAtivo.AtualizacaoTipoAtivoActivity;
import com.quatetia.appinvest.AppGlobal.Entidades.ItemCarteira;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.Entidades.TipoAtivo;

import java.util.ArrayList;
import java.util.Collections;

import app.wallet.WalletItem;
import app.wallet.CarteiraDialogHost;

import app.orm.DatabaseHelper;
import app.tipoativo.TipoAtivoAdapter;

public final class AssetDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 for the asset type confirmation, and any other value for
     * the wallet deletion.
     */
    public final int mode;
    /**
     * Cast in onClick to AtualizacaoTipoAtivoActivity in mode 0 and to CarteiraDialogHost
     * otherwise, so a mode paired with the wrong owner throws ClassCastException on click.
     */
    public final Object owner;
    /**
     * In mode 0, a TipoAtivo carrying the normalized name and type to store; otherwise, the
     * WalletItem whose code picks the rows to delete.
     */
    public final Object payload;
    /**
     * The dialog that opened this confirmation, closed together with it once the work is done.
     */
    public final AlertDialog dialog;

    public AssetDialogClickListener(Object owner, Object payload, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
        this.dialog = dialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.mode) {
            case 0:
                AtualizacaoTipoAtivoActivity atualizacaoTipoAtivoActivity = (AtualizacaoTipoAtivoActivity) this.owner;
                TipoAtivo tipoAtivo = (TipoAtivo) this.payload;
                AlertDialog parentDialog = this.dialog;
                // selectedTipo was set by AssetSaveClickListener before this confirmation opened,
                // so these values land on the record being edited or on the new TipoAtivo created
                // there.
                atualizacaoTipoAtivoActivity.selectedTipo.setNomeAtivoSemCodigo(tipoAtivo.getNomeAtivoSemCodigo());
                atualizacaoTipoAtivoActivity.selectedTipo.setTipo(tipoAtivo.getTipo());
                atualizacaoTipoAtivoActivity.selectedTipo.setUsuario(true);
                atualizacaoTipoAtivoActivity.selectedTipo.save();
                atualizacaoTipoAtivoActivity.listaTipos.clear();
                // Reloads from the database and reverses the result, so the order matches what
                // AssetSaveClickListener builds on a direct save.
                atualizacaoTipoAtivoActivity.listaTipos.addAll(DatabaseHelper.listAll(TipoAtivo.class));
                Collections.reverse(atualizacaoTipoAtivoActivity.listaTipos);
                TipoAtivoAdapter tipoAtivoAdapter = atualizacaoTipoAtivoActivity.adapter;
                ArrayList tipos = atualizacaoTipoAtivoActivity.listaTipos;
                ArrayList adapterItems = new ArrayList();
                tipoAtivoAdapter.listaOriginal = adapterItems;
                adapterItems.addAll(tipos);
                atualizacaoTipoAtivoActivity.adapter.notifyDataSetChanged();
                // Reapplies the current trimmed search text so that the visible rows stay filtered
                // after the reload.
                atualizacaoTipoAtivoActivity.adapter.filter.filter(atualizacaoTipoAtivoActivity.searchField.getText().toString().trim());
                Toast.makeText(atualizacaoTipoAtivoActivity, "Ativo salvo com sucesso.", Toast.LENGTH_LONG).show();
                dialogInterface.dismiss();
                // The edit dialog may already be gone, so it is dismissed only while still
                // showing.
                if (parentDialog.isShowing()) {
                    parentDialog.dismiss();
                }
                atualizacaoTipoAtivoActivity.hasPendingChanges = true;
                return;
            default:
                CarteiraDialogHost carteiraDialogHost = (CarteiraDialogHost) this.owner;
                WalletItem walletItem = (WalletItem) this.payload;
                AlertDialog walletDialog = this.dialog;
                // The where clause binds the item's code to the placeholder, so rows are matched
                // by code rather than by the identity of one record.
                DatabaseHelper.deleteAll(ItemCarteira.class, "codigo = ?", walletItem.code);
                carteiraDialogHost.loadData();
                // The content is shown and the empty view hidden even if no items remain.
                carteiraDialogHost.contentLayout.setVisibility(View.VISIBLE);
                carteiraDialogHost.emptyLayout.setVisibility(View.GONE);
                GlobalMainActivity.refreshOnUiThread(carteiraDialogHost.getActivity());
                carteiraDialogHost.topLayout.setVisibility(View.VISIBLE);
                dialogInterface.dismiss();
                walletDialog.dismiss();
                return;
        }
    }
}
