/*
 * Serves two click behaviours chosen by caseId, with untyped fields cast to the types that case
 * expects. Case 0 toggles a LucroPrejuizoVendaAdapter row between expanded and collapsed, flipping
 * the arrow icon and the button text. Any other caseId opens a yes/no dialog asking whether to
 * remove a wallet asset, with an AssetDialogClickListener on the yes button.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.invest.listeners.AssetDialogClickListener;
import app.listener.DialogDismissListener;
import app.wallet.CarteiraDialogHost;
import app.wallet.WalletItem;

import com.quatetia.appinvest.Entidades.LucroPrejuizoVendaAcumulado;
import com.quatetia.appinvest.R;

public final class ExpandOrDeleteClickListener implements View.OnClickListener {
    /**
     * 0 selects the expand/collapse toggle. Every other value selects the removal prompt.
     */
    public final int caseId;
    /**
     * In case 0 this is a LucroPrejuizoVendaAdapter. Otherwise it is a CarteiraDialogHost.
     */
    public final Object adapter;
    /**
     * In case 0 this is a LucroPrejuizoViewHolder. Otherwise it is a WalletItem.
     */
    public final Object holder;
    /**
     * In case 0 this is the LucroPrejuizoVendaAcumulado whose error message is shown. Otherwise it
     * is an AlertDialog passed on to the yes listener.
     */
    public final Object mLucroPrejuizoAcumulado;

    public ExpandOrDeleteClickListener(Object adapter, Object holder, Object mLucroPrejuizoAcumulado, int caseId) {
        this.caseId = caseId;
        this.adapter = adapter;
        this.holder = holder;
        this.mLucroPrejuizoAcumulado = mLucroPrejuizoAcumulado;
    }

    @Override
    public final void onClick(View view) {
        int i = this.caseId;
        Object obj = this.adapter;
        Object obj2 = this.mLucroPrejuizoAcumulado;
        Object obj3 = this.holder;
        String str = "Esconder problemas";
        String str2 = "Foram encontrados alguns problemas";
        // The casts below throw ClassCastException if the fields were built with types that do not
        // match caseId.
        switch (i) {
            case 0:
                LucroPrejuizoVendaAdapter lucroPrejuizoVendaAdapter = (LucroPrejuizoVendaAdapter) obj;
                LucroPrejuizoVendaAdapter.LucroPrejuizoViewHolder lucroPrejuizoViewHolder = (LucroPrejuizoVendaAdapter.LucroPrejuizoViewHolder) obj3;
                LucroPrejuizoVendaAcumulado lucroPrejuizoVendaAcumulado = (LucroPrejuizoVendaAcumulado) obj2;
                // A collapsed row expands, shows its error message, and the button changes to
                // "Esconder problemas". An expanded row collapses back.
                if (lucroPrejuizoViewHolder.comprasLayout.getVisibility() == View.GONE) {
                    // The upward arrow marks the expanded state and is tinted white like the
                    // collapsed arrow.
                    lucroPrejuizoViewHolder.expandIcon.setImageDrawable(lucroPrejuizoVendaAdapter.context.getResources().getDrawable(R.drawable.flechaexpandiriconcima));
                    lucroPrejuizoViewHolder.expandIcon.setColorFilter(lucroPrejuizoVendaAdapter.context.getResources().getColor(R.color.branco));
                    lucroPrejuizoViewHolder.comprasLayout.setVisibility(View.VISIBLE);
                    lucroPrejuizoViewHolder.semComprasView.setText(lucroPrejuizoVendaAcumulado.getMsgErro());
                    lucroPrejuizoViewHolder.verComprasButton.setText(str);
                    return;
                }
                lucroPrejuizoViewHolder.expandIcon.setImageDrawable(lucroPrejuizoVendaAdapter.context.getResources().getDrawable(R.drawable.flechaexpandiricon));
                lucroPrejuizoViewHolder.expandIcon.setColorFilter(lucroPrejuizoVendaAdapter.context.getResources().getColor(R.color.branco));
                lucroPrejuizoViewHolder.comprasLayout.setVisibility(View.GONE);
                // Collapsing resets the button text to the summary line, while the error text set
                // on expand stays in the hidden view.
                lucroPrejuizoViewHolder.verComprasButton.setText(str2);
                return;
            default:
                CarteiraDialogHost carteiraDialogHost = (CarteiraDialogHost) obj;
                WalletItem walletItem = (WalletItem) obj3;
                AlertDialog dialog = (AlertDialog) obj2;
                String substring;

                // The dialog is built on the host's context, and its text comes from the host's
                // string resources.
                AlertDialog.Builder builder = new AlertDialog.Builder(carteiraDialogHost.context);
                StringBuilder sb = new StringBuilder();
                sb.append(carteiraDialogHost.getString(R.string.tem_certeza_que_deseja_remover));
                String str4 = "\n\n";
                sb.append(str4);
                // Only the part of the code before its first dot is shown, so "ABC3.XY" appears as
                // "ABC3" and a code without a dot appears whole.
                if (walletItem.code.contains(".")) {
                    String str5 = walletItem.code;
                    substring = str5.substring(0, str5.indexOf("."));
                } else {
                    substring = walletItem.code;
                }
                sb.append(substring);
                String sb2 = sb.toString();
                builder.setMessage(sb2);
                String string = carteiraDialogHost.getString(R.string.YES_app);
                // The original dialog travels with the wallet item so the yes handler can act on
                // both. 1 selects that listener's behaviour.
                AssetDialogClickListener assetDialogClickListener = new AssetDialogClickListener(carteiraDialogHost, walletItem, dialog, 1);
                builder.setPositiveButton(string, assetDialogClickListener);
                String string2 = carteiraDialogHost.getString(R.string.NO_app);
                DialogDismissListener dialogDismissListener = new DialogDismissListener(13);
                builder.setNegativeButton(string2, dialogDismissListener);
                builder.create().show();
                return;
        }
    }
}
