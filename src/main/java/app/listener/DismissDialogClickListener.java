/*
 * Dialog button listener that only closes its dialog. Whatever the kind, the branch taken ends
 * with dismiss, and the default branch covers every value outside 0 to 20.
 */
package app.listener;

import android.content.DialogInterface;

import app.portfolio.ui.CarteiraFragment;

import com.quatetia.appinvest.AdicionarProventoActivity;
import com.quatetia.appinvest.AppBrasil.GerenciamentoDeMudancas.MudancasActivity;
import com.quatetia.appinvest.AppGlobal.Detalhes.DetalhesActivity;
import com.quatetia.appinvest.DetalhesImpostoMesActivity;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.RendaFixaActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.quote.charts.QuoteChartsFragment;

import java.util.ArrayList;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Fixed at construction. Each caller passes its own number per dialog, and onClick switches on
     * it.
     */
    public final int kind;

    public DismissDialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every case returns right after dismiss, so no branch falls through into the next one.
        switch (kind) {
            case 0:
                int SettingsFragment_DEFAULT_CODE = SettingsFragment.DEFAULT_CODE;
                dialog.dismiss();
                return;

            // Kind 1 is the button of the no-connection alert that SettingsActionClickListener
            // shows before a backup restore.
            case 1:
                int SettingsFragment_DEFAULT_CODE_ = SettingsFragment.DEFAULT_CODE;
                dialog.dismiss();
                return;

            case 2:
                int SettingsFragment_DEFAULT_CODE__ = SettingsFragment.DEFAULT_CODE;
                dialog.dismiss();
                return;

            case 3:
                // Kind 3 is the Cancel button of SettingsFragment's clear-history prompt.
                // Cancelling only closes the prompt and deletes nothing.
                dialog.dismiss();
                return;

            case 4:
                int CarteiraUpdateThread_DEFAULT_CODE = CarteiraUpdateThread.DEFAULT_CODE;
                dialog.dismiss();
                return;

            case 5:
                dialog.dismiss();
                return;

            case 6:
                dialog.dismiss();
                return;

            case 7:
                dialog.dismiss();
                return;

            case 8:
                dialog.dismiss();
                return;

            case 9:
                dialog.dismiss();
                return;

            case 10:
                dialog.dismiss();
                return;

            case 11:
                int AdicionarProventoActivity_NO_SELECTION = AdicionarProventoActivity.NO_SELECTION;
                dialog.dismiss();
                return;

            case 12:
                int MudancasActivity_DEFAULT_INDEX = MudancasActivity.DEFAULT_INDEX;
                dialog.dismiss();
                return;

            case 13:
                QuoteChartsFragment DetalhesActivity_sharedQuotes = DetalhesActivity.cotacoesFragment;
                dialog.dismiss();
                return;

            case 14:
                boolean DetalhesImpostoMesActivity_reloadRequired = DetalhesImpostoMesActivity.reloadRequired;
                dialog.dismiss();
                return;

            case 15:
                dialog.dismiss();
                return;

            case 16:
                dialog.dismiss();
                return;

            // Kind 17 is the Entendi button of the alert ConfirmDialogClickListener shows after
            // clearing the deleted movements.
            case 17:
                dialog.dismiss();
                return;

            case 18:
                ArrayList CarteiraFragment_ativosCarteira = CarteiraFragment.ativosCarteira;
                dialog.dismiss();
                return;

            case 19:
                ArrayList CarteiraFragment_ativosCarteira_ = CarteiraFragment.ativosCarteira;
                dialog.dismiss();
                return;

            case 20:

                BottomNavigationView MenuInferiorActivity_bottomNavigation = MenuInferiorActivity.bottomNavigation;
                dialog.dismiss();
                return;

            // Negative kinds and kinds above 20 land here and are dismissed the same way.
            default:
                int RendaFixaActivity_DEFAULT_INT = RendaFixaActivity.DEFAULT_INT;
                dialog.dismiss();
        }
    }

}
