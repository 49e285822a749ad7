/*
 * Closes a dialog after one of its buttons is pressed, with the branch chosen by kind; kind 1
 * first rewrites the asset code of every stored Carteira row. Every branch dismisses the clicked
 * dialog, and the which argument is ignored. In this code, kind 0 closes the refund decline
 * question in SubscriptionFragment, kind 4 closes the no-connection alert in the settings menu,
 * and kind 5 closes the success dialog shown after deleted movements are cleared.
 */
package app.listener;

import android.content.DialogInterface;

import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.WalletFragment;
import app.util.NetworkUtils;
import app.wallet.CarteiraDialogHost;

import com.quatetia.appinvest.AppBrasil.AtualizacaoTipoAtivo.AtualizacaoTipoAtivoActivity;
import com.quatetia.appinvest.AppBrasil.MudancaNomeAtivo.MudancaNomeAtivoActivity;
import com.quatetia.appinvest.Entidades.Carteira;
import com.quatetia.appinvest.LoginCEIActivity;

import java.util.ArrayList;

import app.orm.DatabaseHelper;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 19 have their own case; any other value goes to the default, which also only
     * dismisses.
     */
    public final int kind;

    public DialogDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                return;

            case 1: {
                int defaultCode = SettingsFragment.DEFAULT_CODE;
                // Recomputes each Carteira's codigoAtivo from its nome and saves the rows one at a
                // time. With an empty table the loop does nothing. The click is delivered on the
                // main thread, so a large table keeps the UI waiting until the loop ends.
                for (Carteira carteira : DatabaseHelper.listAll(Carteira.class)) {
                    carteira.setCodigoAtivo(NetworkUtils.getCodigoAtivo(carteira.getNome()));
                    carteira.save();
                }
                // Dismissing after the loop keeps the dialog on screen until every row has been
                // saved.
                dialog.dismiss();
                return;
            }

            case 2: {
                int defaultCode = SettingsFragment.DEFAULT_CODE;
                dialog.dismiss();
                return;
            }

            case 3: {
                int defaultCode = SettingsFragment.DEFAULT_CODE;
                dialog.dismiss();
                return;
            }

            case 4: {
                int defaultCode = SettingsFragment.DEFAULT_CODE;
                dialog.dismiss();
                return;
            }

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

            case 9: {
                int defaultIndex = AtualizacaoTipoAtivoActivity.DEFAULT_INDEX;
                dialog.dismiss();
                return;
            }

            case 10: {
                int defaultIndex = AtualizacaoTipoAtivoActivity.DEFAULT_INDEX;
                dialog.dismiss();
                return;
            }

            case 11: {
                int noAction = MudancaNomeAtivoActivity.NO_ACTION;
                dialog.dismiss();
                return;
            }

            case 12: {
                int noAction = MudancaNomeAtivoActivity.NO_ACTION;
                dialog.dismiss();
                return;
            }

            case 13: {
                int value = CarteiraDialogHost.DEFAULT_ORDER;
                dialog.dismiss();
                return;
            }

            case 14:
                dialog.dismiss();
                return;

            case 15:
                dialog.dismiss();
                return;

            case 16: {
                int requestCode = WalletFragment.REQUEST_CODE;
                dialog.dismiss();
                return;
            }

            case 17: {
                ArrayList ativosCarteira = CarteiraFragment.ativosCarteira;
                dialog.dismiss();
                return;
            }

            case 18: {
                dialog.dismiss();
                return;
            }

            case 19: {
                dialog.dismiss();
                return;
            }

            // Kinds outside 0 to 19 reach this branch.
            default: {
                int requestCode = LoginCEIActivity.REQUEST_CODE;
                dialog.dismiss();
                return;
            }
        }
    }
}
