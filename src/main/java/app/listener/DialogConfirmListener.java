/*
 * Closes the clicked dialog for every kind, so one class can act as a plain close button for many
 * dialogs. Every branch ends with dismiss, and none reads the which argument. Some branches first
 * read a static field of another screen into a local variable. In this code it is attached with
 * kind 1 to the Cancelar button of the asset-list explanation and with kind 2 to the profitability
 * explanation.
 */
package app.listener;

import android.content.DialogInterface;

import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.WalletFragment;
import app.portfolio.ui.DividendsFragment;
import app.wallet.CarteiraDialogHost;

import com.quatetia.appinvest.DetalhesImpostoMesActivity;
import com.quatetia.appinvest.LoginCEIActivity;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;

final public class DialogConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Picks a case in onClick. Values 0 to 24 have their own case, and any other value, including
     * a negative one, falls to the default, which also only dismisses.
     */
    public final int kind;

    /**
     * The kind is fixed at construction and there is no target, so no branch can reach the screen
     * that showed the dialog.
     */
    public DialogConfirmListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Because which is never read, the same instance behaves the same whether it is wired to a
        // positive, negative or neutral button.
        switch (kind) {
            case 0: {
                int defaultCode = SettingsFragment.DEFAULT_CODE;
                dialog.dismiss();
                return;
            }

            case 1: {
                int defaultCode = SettingsFragment.DEFAULT_CODE;
                dialog.dismiss();
                return;
            }

            case 2: {
                int defaultCode = SettingsFragment.DEFAULT_CODE;
                dialog.dismiss();
                return;
            }

            case 3:
                dialog.dismiss();
                return;

            case 4:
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

            case 10: {
                int value = CarteiraDialogHost.DEFAULT_ORDER;
                dialog.dismiss();
                return;
            }

            case 11:
                dialog.dismiss();
                return;

            case 12:
                dialog.dismiss();
                return;

            case 13: {
                boolean isNew = DetalhesImpostoMesActivity.reloadRequired;
                dialog.dismiss();
                return;
            }

            case 14:
                dialog.dismiss();
                return;

            case 15:
                dialog.dismiss();
                return;

            case 16:
                dialog.dismiss();
                return;

            case 17:
                dialog.dismiss();
                return;

            case 18: {
                int requestCode = WalletFragment.REQUEST_CODE;
                dialog.dismiss();
                return;
            }

            case 19: {
                ArrayList ativosCarteira = CarteiraFragment.ativosCarteira;
                dialog.dismiss();
                return;
            }

            case 20: {
                ArrayList ativosCarteira = CarteiraFragment.ativosCarteira;
                dialog.dismiss();
                return;
            }

            case 21: {
                dialog.dismiss();
                return;
            }

            case 22: {
                int defaultFilter = DividendsFragment.DEFAULT_CODE;
                dialog.dismiss();
                return;
            }

            case 23: {
                int requestCode = LoginCEIActivity.REQUEST_CODE;
                dialog.dismiss();
                return;
            }

            case 24: {
                BottomNavigationView navigation = MenuInferiorActivity.bottomNavigation;
                dialog.dismiss();
                return;
            }

            // Reached for any kind above 24 or below 0, so an out-of-range kind still closes the
            // dialog.
            default: {
                BottomNavigationView navigation2 = MenuInferiorActivity.bottomNavigation;
                dialog.dismiss();
            }
        }
    }
}
