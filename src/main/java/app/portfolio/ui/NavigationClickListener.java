/*
 * Opens one of two screens from the portfolio tabs by action code: 0 opens the uncovered-sale
 * management screen, any other value the asset-type update screen. Both intents set NEW_TASK and
 * CLEAR_TOP, so an existing instance in the task is brought forward and the activities above it
 * are finished.
 */
package app.portfolio.ui;

import android.content.Intent;
import android.view.View;

import com.quatetia.appinvest.AppBrasil.AtualizacaoTipoAtivo.AtualizacaoTipoAtivoActivity;
import com.quatetia.appinvest.GerenciarVendaDescobertaActivity;

public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final CarteiraTabsFragment fragment;

    public NavigationClickListener(CarteiraTabsFragment carteiraTabsFragment, int action) {
        this.action = action;
        this.fragment = carteiraTabsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Uses the hosting activity as context here, while the default branch uses the
                // fragment's context field.
                this.fragment.startActivity(new Intent(this.fragment.getActivity(), GerenciarVendaDescobertaActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                return;
            default:
                this.fragment.startActivity(new Intent(this.fragment.context, AtualizacaoTipoAtivoActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                return;
        }
    }
}
