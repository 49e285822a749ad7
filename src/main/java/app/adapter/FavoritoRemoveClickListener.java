/*
 * Delete-button handler for a favorite row: builds an "Atenção" dialog naming the favorite, wires
 * "Sim" to ConfirmRemoveListener with the same adapter, entity and position, and wires "Não" to
 * DialogConfirmListener(6).
 */
package app.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.quatetia.appinvest.Entidades.Favoritos;

import app.listener.DialogConfirmListener;
import app.util.TextBuilder;

public final class FavoritoRemoveClickListener implements View.OnClickListener {

  public final FavoritosAdapter adapter;
  public final Favoritos favorito;
  /**
   * Row index captured at bind time; ConfirmRemoveListener removes the list entry at this index.
   */
  public final int position;

  public FavoritoRemoveClickListener(FavoritosAdapter adapter, Favoritos favorito, int position) {
    this.adapter = adapter;
    this.favorito = favorito;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    FavoritosAdapter adapter = this.adapter;

    final Favoritos favorito = this.favorito;

    final int posicao = this.position;

    AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context).setTitle("Atenção").setMessage(TextBuilder.of("Tem certeza que deseja remover o ativo ").append(favorito.getNome()).append(" da sua lista de favoritos?").toString()).setPositiveButton("Sim", new ConfirmRemoveListener(adapter, favorito, posicao));
    builder.setNegativeButton("Não", new DialogConfirmListener(6)).show();

  }
}
