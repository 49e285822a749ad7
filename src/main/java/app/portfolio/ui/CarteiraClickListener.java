/*
 * Handles a tap on a wallet row according to kind. Kind 0 opens MudancasActivity for the row's
 * asset. Any other kind shows a yes/no dialog about removing that asset from the wallet.
 */
package app.portfolio.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.quatetia.appinvest.AppBrasil.GerenciamentoDeMudancas.MudancasActivity;
import com.quatetia.appinvest.Entidades.Carteira;

import app.listener.DialogConfirmListener;

/**
 * Listeners das linhas da carteira:
 * 0 abre as mudanças do ativo,
 * os demais pedem confirmação para excluir o ativo da carteira.
 */
public final class CarteiraClickListener implements View.OnClickListener {

    /**
     * Fixed at construction and read only by onClick, where every value other than 0 takes the
     * dialog path.
     */
    public final int kind;
    public final WalletFragment owner;
    public final Carteira carteira;

    public CarteiraClickListener(WalletFragment owner, Carteira carteira, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.carteira = carteira;
    }

    @Override
    public void onClick(View view) {
        // Arrow-form cases do not fall through, so kind 0 never reaches the confirmation dialog.
        switch (kind) {
            case 0 -> {
                // The asset name travels as the "nomeAtivo" extra. CLEAR_TOP closes any activities
                // stacked above an existing MudancasActivity on the task.
                owner.startActivity(new Intent(owner.getActivity(), MudancasActivity.class)
                        .putExtra("nomeAtivo", carteira.getNome()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
            default -> {
                // The dialog is tied to the owner's current activity, and the message names the
                // asset so the user sees which row is affected.
                AlertDialog dialog = new AlertDialog.Builder(owner.getActivity()).create();
                dialog.setTitle("Atenção");
                dialog.setMessage("Tem certeza que deseja excluir o ativo " + carteira.getNome() + " de sua carteira?");
                // Deletion happens only through the SIM listener.
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NÃO", new DialogConfirmListener(18));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "SIM", new DeleteCarteiraListener(owner, carteira, 0));
                dialog.show();
            }
        }
    }
}
