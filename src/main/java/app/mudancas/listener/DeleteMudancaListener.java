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
 * Botões dos diálogos de confirmação. Tipo 0: exclui a mudança (desdobramento, agrupamento ou
 * bonificação) e recarrega a lista; tipo 1: reinicia o aplicativo depois de mudanças de nome;
 * tipo 2: exclui o ativo da carteira mantendo o histórico de movimentações.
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
                // Mesma ordem do onCreate: natural, invertida. A lista do adapter é a própria
                // listaMudancas; a cópia de origem do filtro é refeita e a busca atual reaplicada.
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
                // Recomeça pela splash, numa tarefa nova, para que os nomes novos valham em tudo.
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
