/*
 * Handles a click on the portfolio tabs screen, with behaviour chosen by the action code given at
 * construction. Action 0 either opens the contribution/sale type chooser for the selected
 * portfolio or asks the summary fragment to open its new-portfolio dialog; every other code opens
 * the changes screen.
 */
package app.portfolio.ui;

import android.content.Intent;
import android.view.View;

import com.quatetia.appinvest.AppBrasil.GerenciamentoDeMudancas.MudancasActivity;
import com.quatetia.appinvest.Entidades.ListaCarteiras;
import com.quatetia.appinvest.EscolhaTipoAporteVenda;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Only 0 has its own branch; any other value, negative ones included, takes the default path.
     */
    public final int action;
    public final CarteiraTabsFragment fragment;

    public ActionClickListener(CarteiraTabsFragment carteiraTabsFragment, int action) {
        this.action = action;
        this.fragment = carteiraTabsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                ListaCarteiras carteiraSelecionada = CarteiraFragment.carteiraSelecionada;
                // A null selection and a selection whose code is "0" both lead to the
                // new-portfolio dialog instead of the chooser.
                if (carteiraSelecionada != null && !carteiraSelecionada.getCodigo().equals("0")) {
                    // Request code 1 is what the fragment's onActivityResult receives when the
                    // chooser returns.
                    this.fragment.startActivityForResult(new Intent(this.fragment.context, EscolhaTipoAporteVenda.class), 1);
                } else {
                    CarteiraFragment carteiraFragment = this.fragment.resumoFragment;
                    if (carteiraFragment != null) {
                        carteiraFragment.abrirDialogNovaCarteira(null);
                    }
                }
                return;
            }
            default:
                this.fragment.startActivity(new Intent(this.fragment.context, MudancasActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                return;
        }
    }
}
