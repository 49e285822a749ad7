/*
 * Handles one click on a portfolio row on behalf of PortfolioAdapter, with the action chosen by
 * the mode fixed at construction. Mode 0 opens AporteActivity in "Adicionar" mode for the holding;
 * every other mode hands the holding to the owner's listener.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.util.NetworkUtils;

import com.quatetia.appinvest.AporteActivity;
import com.quatetia.appinvest.Entidades.Carteira;

public final class CarteiraActionListener implements View.OnClickListener {
    public final int mode;
    public final PortfolioAdapter owner;
    public final Carteira carteira;

    public CarteiraActionListener(PortfolioAdapter owner, Carteira carteira, int mode){
    this.mode = (mode);
    this.owner = (owner);
    this.carteira = (carteira);
}
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
            PortfolioAdapter d = this.owner;
            Carteira e = this.carteira;

            // The result comes back to the owner's activity under request code 1. The asset code
            // is derived from the holding's name, and the name itself also travels as an extra.
            d.activity.startActivityForResult(new Intent(d.context, AporteActivity.class)
                                                            .putExtra("Operacao", "Adicionar")
                                                            .putExtra("codigoAtivo", NetworkUtils.getCodigoAtivo(e.getNome()))
                                                            .putExtra("nomeAcao", e.getNome()), 1);
            break;
        }
            // Any mode other than 0 lands here, so a new mode value silently becomes a plain row
            // click.
            default: {
           this.owner.listener.onCarteiraClicada(this.carteira);
        }
        }
    }

}
