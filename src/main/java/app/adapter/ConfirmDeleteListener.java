/*
 * Runs when the user confirms deleting a wallet movement. Unless the movement is history only, it
 * first corrects the matching Carteira position for the selected wallet: it undoes the movement's
 * quantity, removes the row at zero, or recreates the row when a deleted sale has no position
 * left. It then records the movement in MovimentacoesDeletadas and deletes it. It also removes it
 * from the adapter list and clears every stored tax table for the wallet. All of its state comes
 * through the DeleteClickListener that opened the dialog.
 */
package app.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import app.orm.DatabaseHelper;
import app.portfolio.ui.CarteiraFragment;
import app.session.SessionManager;
import app.util.NetworkUtils;

import com.quatetia.appinvest.CarteiraResumoAtivoActivity;
import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.Entidades.MovimentacoesDeletadas;

import java.util.List;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    /**
     * Gives access to the movement, the adapter and the list position captured when the row was
     * bound.
     */
    public final DeleteClickListener deleteClickListener;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean encontrado = false;
        dialogInterface.dismiss();
        // Movements sourced from CEI are forced to history only, so deleting them never changes
        // the position.
        if (this.deleteClickListener.movimentacao.getFonte() != null && this.deleteClickListener.movimentacao.getFonte().equals("CEI")) {
            this.deleteClickListener.movimentacao.setSomenteHistorico(true);
        }
        if (!this.deleteClickListener.movimentacao.isSomenteHistorico()) {
            // Looks the position up by the selected fragment wallet's code, while new rows and the
            // deletion record use the session wallet code.
            List findWithQuery = DatabaseHelper.findWithQuery(Carteira.class, "Select * from Carteira where carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
            for (Carteira carteira : (List<Carteira>) findWithQuery) {
                if (carteira.getNome().equals(this.deleteClickListener.movimentacao.getNomeAcao())) {
                    // Dots are stripped as thousand separators and a comma becomes a decimal
                    // point, so "1.500" parses as 1500, but "2,5" becomes "2.5" and
                    // Integer.parseInt throws.
                    int intValue = Integer.parseInt(carteira.getQtdTotal().replace(".", "").replace(",", "."));
                    // Removing a purchase ("C") takes its quantity off the position and removing
                    // any other type adds it back. For example, a total of 1500 with a purchase of
                    // 200 deleted leaves 1300.
                    if (this.deleteClickListener.movimentacao.getTipo().equals("C")) {
                        intValue -= Integer.parseInt(String.valueOf(this.deleteClickListener.movimentacao.getQuantidade()).replace(".", "").replace(",", "."));
                    } else {
                        intValue += Integer.parseInt(String.valueOf(this.deleteClickListener.movimentacao.getQuantidade()).replace(".", "").replace(",", "."));
                    }
                    // A position that falls to zero or below is deleted rather than stored with a
                    // non-positive quantity.
                    if (intValue <= 0) {
                        carteira.delete();
                    } else {
                        carteira.setQtdTotal(String.valueOf(intValue));
                        // Changes are persisted only while the session has a wallet code, so
                        // otherwise the in-memory row is updated but never saved.
                        if (SessionManager.getCodigoCarteira() != null) {
                            carteira.save();
                        }
                    }
                    encontrado = true;
                    break;
                }
            }
            // With no matching position, only a deleted sale creates a new one holding the sold
            // quantity. A deleted purchase with no position changes nothing.
            if (!encontrado) {
                if (this.deleteClickListener.movimentacao.getTipo().equals("V")) {
                    Carteira carteira2 = new Carteira();
                    carteira2.setNome(this.deleteClickListener.movimentacao.getNomeAcao());
                    int parseInt = Integer.parseInt(String.valueOf(this.deleteClickListener.movimentacao.getQuantidade()).replace(".", "").replace(",", "."));
                    carteira2.setCarteira(SessionManager.getCodigoCarteira());
                    carteira2.setQtdTotal(String.valueOf(parseInt));
                    carteira2.setCodigoAtivo(NetworkUtils.getCodigoAtivo(carteira2.getNome()));
                    if (SessionManager.getCodigoCarteira() != null) {
                        carteira2.save();
                    }
                }
            }
        }
        // Raises the static change flag on CarteiraResumoAtivoActivity regardless of which branch
        // ran.
        CarteiraResumoAtivoActivity.houveAlteracao = true;
        MovimentacoesDeletadas movimentacoesDeletadas = new MovimentacoesDeletadas();
        // A null source is recorded as "Manual" so the concatenated key never contains "null" for
        // it.
        String fonte = this.deleteClickListener.movimentacao.getFonte() == null ? "Manual" : this.deleteClickListener.movimentacao.getFonte();
        movimentacoesDeletadas.setCarteira(SessionManager.getCodigoCarteira());
        // The key joins date, asset name, total value, unit value, source, type and quantity with
        // no separator, in that order.
        movimentacoesDeletadas.setConcatenado(this.deleteClickListener.movimentacao.getData() + this.deleteClickListener.movimentacao.getNomeAcao() + this.deleteClickListener.movimentacao.getValortotal()+ this.deleteClickListener.movimentacao.getValor() + fonte + this.deleteClickListener.movimentacao.getTipo() + this.deleteClickListener.movimentacao.getQuantidade());
        if (SessionManager.getCodigoCarteira() != null) {
            movimentacoesDeletadas.save();
        }
        // The database row is deleted before the list entry at the bound position is removed and
        // the whole list redrawn.
        this.deleteClickListener.movimentacao.delete();
        this.deleteClickListener.adapter.movimentacoes.remove(this.deleteClickListener.position);
        this.deleteClickListener.adapter.notifyDataSetChanged();
        Toast.makeText(this.deleteClickListener.adapter.context, "Item removido com sucesso.", Toast.LENGTH_LONG).show();
        if (this.deleteClickListener.adapter.listener != null) {
            this.deleteClickListener.adapter.listener.getClass();
        }
        // These five deletes drop every stored tax row for the selected wallet, whatever the
        // movement's asset.
        DatabaseHelper.executeQuery("DELETE FROM Imposto_Renda WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Venda_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Compra_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Compra_Nao_Encontrada_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
        DatabaseHelper.executeQuery("DELETE FROM Data_Prejuizo_Passado_Banco WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
    }

    public ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }
}
