/*
 * Builds the confirmation dialog for deleting one movement row, giving the "Sim" button a
 * ConfirmDeleteListener that reads this object's fields and the "Não" button a
 * CancelDeleteListener.
 */
package app.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.quatetia.appinvest.Entidades.MovimentacoesCarteira;

public final class DeleteClickListener implements View.OnClickListener {
    public final MovimentacoesAdapter adapter;
    public final MovimentacoesAdapter.MovimentacaoViewHolder holder;
    public final MovimentacoesCarteira movimentacao;
    /**
     * This is the adapter position at bind time, which ConfirmDeleteListener removes from the
     * list.
     */
    public final int position;

    @Override
    public final void onClick(View view) {
        // The message takes the operation label from the row's view, which MovimentacoesAdapter
        // filled with COMPRA or VENDA, plus the asset, total value and date from the movement.
        AlertDialog.Builder positiveButton = new AlertDialog.Builder(this.adapter.context).setTitle("Atenção").setMessage("Tem certeza que deseja remover a " + this.holder.operationText.getText().toString() + " do ativo " + this.movimentacao.getNomeAcao() + " no valor total de R$ " + this.movimentacao.getValortotal() + " do dia " + this.movimentacao.getData() + " do seu histórico de negociações?").setPositiveButton("Sim", new ConfirmDeleteListener(this));
        String str2 = "Não";


        positiveButton.setNegativeButton(str2, new CancelDeleteListener()).show();
    }

    public DeleteClickListener(MovimentacoesAdapter movimentacoesAdapter, MovimentacoesAdapter.MovimentacaoViewHolder movimentacaoViewHolder, MovimentacoesCarteira movimentacoesCarteira, int position) {
        this.adapter = movimentacoesAdapter;
        this.holder = movimentacaoViewHolder;
        this.movimentacao = movimentacoesCarteira;
        this.position = position;
    }
}
