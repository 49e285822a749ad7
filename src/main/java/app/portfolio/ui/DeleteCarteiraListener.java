/*
 * Handles a dialog button for one wallet asset in two steps chosen by kind. Kind 0 opens a second
 * dialog asking whether the asset's trade history should go too. That dialog's YES button is
 * another instance with kind 1. Its click removes the asset from storage and from both in-memory
 * lists. It also clears the movement and tax tables of the wallet selected in CarteiraFragment,
 * then asks WalletFragment to report the result.
 */
package app.portfolio.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;


import app.orm.DatabaseHelper;
import app.mudancas.listener.DeleteMudancaListener;
import com.quatetia.appinvest.Entidades.Carteira;

public final class DeleteCarteiraListener implements DialogInterface.OnClickListener
{
    /**
     * 0 shows the history prompt; any other value performs the deletion.
     */
    public final int kind;
    public final WalletFragment fragment;
    public final Carteira carteira;



    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (kind)
        {
            case 0:
            {
                // Ask whether the trade history of this asset should be deleted too
                AlertDialog confirmDialog = new AlertDialog.Builder(fragment.getActivity()).setTitle("Atenção").setMessage("Deseja apagar também o histórico de movimentações de compras e vendas desse ativo?\n\n*Caso seja Premium, isso irá afetar diretamente seu cálculo de imposto de renda.").create();
                // NO hands the asset to DeleteMudancaListener with code 2 instead of deleting it
                // here.
                confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NÃO", new DeleteMudancaListener(2, fragment, carteira));
                // Kind 1 makes the next click fall into the default branch, which does the
                // deleting.
                confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "SIM", new DeleteCarteiraListener(fragment, carteira, 1));
                confirmDialog.show();
                return;
            }
            default:
            {
                // The asset must leave both in-memory lists. The shared list in CarteiraFragment
                // is needed too, because filterCarteiras rebuilds the fragment list from it.
                carteira.delete();
                fragment.carteiras.remove(carteira);
                CarteiraFragment.ativosCarteira.remove(carteira);
                // The adapter is notified only after both removals, so the redrawn list no longer
                // holds the asset.
                fragment.adapter.notifyDataSetChanged();
                // Movements are matched by wallet code and asset name, so other assets in the same
                // wallet keep theirs.
                DatabaseHelper.executeQuery("DELETE FROM Movimentacoes_Carteira WHERE carteira = ? and nome_Acao = ?",
                        CarteiraFragment.carteiraSelecionada.getCodigo(), carteira.getNome());
                // These tax tables are filtered by wallet code alone, so every row of the selected
                // wallet is removed, not only this asset's.
                DatabaseHelper.executeQuery("DELETE FROM Imposto_Renda WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                DatabaseHelper.executeQuery("DELETE FROM Venda_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                DatabaseHelper.executeQuery("DELETE FROM Compra_Imposto WHERE carteira = ?", CarteiraFragment.carteiraSelecionada.getCodigo());
                DatabaseHelper.executeQuery("DELETE FROM Compra_Nao_Encontrada_Imposto WHERE carteira = ?",
                        CarteiraFragment.carteiraSelecionada.getCodigo());
                DatabaseHelper.executeQuery("DELETE FROM Data_Prejuizo_Passado_Banco WHERE carteira = ?",
                        CarteiraFragment.carteiraSelecionada.getCodigo());
                fragment.showResultDialog(carteira.getNome(), "excluído");
                return;
            }
        }

    }


    public DeleteCarteiraListener(
            WalletFragment fragment,
            Carteira carteira,
            int kind)
    {
        super();
        this.kind = kind;
        this.fragment = fragment;
        this.carteira = carteira;
    }

}
