package app.portfolio.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.quatetia.appinvest.CarteiraResumoAtivoActivity;
import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.MenuInferiorActivity;

/**
 * Listeners dos botões do dialog de carteira:
 * 0 abre o resumo do ativo,
 * os demais abrem as notícias do ativo. Ambos fecham o dialog antes.
 */
public final class DialogNavigationListener implements View.OnClickListener {

    public final int kind;
    public final WalletFragment owner;
    public final AlertDialog dialog;
    public final Carteira carteira;

    public DialogNavigationListener(WalletFragment owner, AlertDialog dialog, Carteira carteira, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.dialog = dialog;
        this.carteira = carteira;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0 -> {
                dialog.dismiss();
                // Name and code come from the asset's favorito, which PortfolioCalculator assigns
                // when it matches the asset to a quote by name. Request 1: a change in the history
                // returns RESULT_OK, on which MenuInferiorActivity reloads the wallet.
                owner.getActivity().startActivityForResult(new Intent(owner.getActivity(), CarteiraResumoAtivoActivity.class)
                        .putExtra("nomeAcao", carteira.getFavorito().getNome())
                        .putExtra("codigoAtivo", carteira.getFavorito().getCodigoAtivo()), 1);
                // Called only after the start has been issued.
                MenuInferiorActivity.showInterstitialAd(owner.getActivity());
            }
            default -> {
                // Every kind other than 0 opens the news section.
                dialog.dismiss();
                owner.openDetalhes(carteira.getNome(), "noticias");
            }
        }
    }
}
