/*
 * Runs when the remove-favorite dialog is confirmed: dismisses it, calls delete() on the entity,
 * drops the entry at the row's bound position from the adapter list, then calls atualizarLista on
 * the adapter's fragment and shows a toast.
 */
package app.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.quatetia.appinvest.Entidades.Favoritos;

import app.screens.FavoritosFragment;

public final class ConfirmRemoveListener implements DialogInterface.OnClickListener {
    public final Favoritos favorito;
    public final int position;
    public final FavoritosAdapter adapter;

    public ConfirmRemoveListener(FavoritosAdapter adapter, final Favoritos favorito, final int posicao) {
        this.adapter = adapter;
        this.favorito = favorito;
        this.position = posicao;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        favorito.delete();
        adapter.favoritos.remove(position);
        ((FavoritosFragment) adapter.fragment).atualizarLista();
        Toast.makeText(adapter.context, "Item removido com sucesso.", Toast.LENGTH_LONG).show();

    }
}
