package app.mudancas.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.quatetia.appinvest.AppBrasil.GerenciamentoDeMudancas.MudancasActivity;
import com.quatetia.appinvest.AppBrasil.MudancaNomeAtivo.MudancaNomeAtivoActivity;
import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.DesdobramentosAgrupamentosBonus;
import com.quatetia.appinvest.Splash.NovaSplashActivity;

import app.orm.DatabaseHelper;
import app.portfolio.ui.WalletFragment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Buttons of the confirmation dialogs. Kind 0: deletes the change (split, reverse split or bonus)
 * and reloads the list; kind 1: restarts the app after name changes; kind 2: deletes the asset
 * from the wallet, keeping its trade history.
 */
public final class DeleteMudancaListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object payload;

    public DeleteMudancaListener(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                MudancasActivity activity = (MudancasActivity) target;
                DesdobramentosAgrupamentosBonus mudanca = (DesdobramentosAgrupamentosBonus) payload;
                mudanca.delete();
                // Same order as onCreate: natural, then reversed. The adapter's list is
                // listaMudancas itself; the filter's source copy is rebuilt and the current search
                // applied again.
                activity.listaMudancas.clear();
                activity.listaMudancas.addAll(DatabaseHelper.listAll(DesdobramentosAgrupamentosBonus.class));
                Collections.sort(activity.listaMudancas);
                Collections.reverse(activity.listaMudancas);
                activity.adapter.allItems = new ArrayList(activity.listaMudancas);
                activity.adapter.notifyDataSetChanged();
                activity.adapter.filter.filter(activity.searchField.getText().toString().trim());
                Toast.makeText(activity, "Deletado com sucesso.", Toast.LENGTH_LONG).show();
                dialog.dismiss();
                activity.hasPendingChanges = true;
                break;
            }
            case 1: {
                MudancaNomeAtivoActivity activity = (MudancaNomeAtivoActivity) target;
                ((DialogInterface) payload).dismiss();
                // Starts over from the splash in a new task, so that the new names hold everywhere.
                activity.startActivity(new Intent(activity, NovaSplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                activity.finish();
                break;
            }
            default: {
                WalletFragment fragment = (WalletFragment) target;
                Carteira carteira = (Carteira) payload;
                carteira.delete();
                fragment.carteiras.remove(carteira);
                fragment.adapter.notifyDataSetChanged();
                fragment.showResultDialog(carteira.getNome(), "excluído");
                break;
            }
        }
    }
}
