/*
 * Handles a dialog button press with one of six numbered actions, or a default one, chosen by the
 * integer given at construction; the target object is cast to whatever type that case needs.
 * Depending on the case, it stores a dismissal flag and hides a refund layout, opens a fixed CEI
 * web address, or dismisses the dialog and starts LoginCEIActivity for a result with request code
 * 1. Any other index dismisses the dialog and finishes the target activity.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.portfolio.ui.CarteiraFragment;
import app.portfolio.ui.PasswordChangeDialogListener;
import app.portfolio.ui.PasswordSaveClickListener;

import com.quatetia.appinvest.LoginCEIActivity;
import com.quatetia.appinvest.MenuInferiorActivity;
import com.quatetia.appinvest.VendaDescobertaActivity;

// Dialog button listener that runs one of several small actions, chosen by the action index given at construction
public final class DialogClickListener implements DialogInterface.OnClickListener
{


    public final int action;// which action runs on click
    /**
     * Cast separately in each case, so a target of another type fails with ClassCastException when
     * the button is pressed.
     */
    public final Object target;

    public DialogClickListener(final Object startTarget,final int identifier)
    {
        action=identifier;
        target=startTarget;
    }

    @Override
    public final void onClick(final DialogInterface dialog,final int index)
    {
        switch(action)
        {
            // Cases 0 and 1 set the same preference flag and hide the same layout, reaching the
            // fragment through two different listener types.
            case 0:
                ((SubscriptionFragment.NoRefundClickListener)target).fragment.preferences.putBoolean("modalReembolsoUsuariosAntigos",true);
                ((SubscriptionFragment.NoRefundClickListener)target).fragment.refundLayout.setVisibility(View.GONE);
                dialog.dismiss();
                break;
            case 1:
                ((SubscriptionFragment.ReembolsoModalB)target).fragment.preferences.putBoolean("modalReembolsoUsuariosAntigos",true);
                ((SubscriptionFragment.ReembolsoModalB)target).fragment.refundLayout.setVisibility(View.GONE);
                dialog.dismiss();
                break;
            case 2:
        ((PasswordChangeDialogListener)target).fragment.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://ceiapp.b3.com.br/CEI_Responsivo/")));
                break;
            // Dismisses the dialog first, then starts login with request code 1, so the fragment's
            // result callback sees that code.
            case 3:
                dialog.dismiss();
        ((PasswordSaveClickListener)target).passwordChangeListener.fragment.startActivityForResult(new Intent(((PasswordSaveClickListener)target).passwordChangeListener.fragment.context,LoginCEIActivity.class),1);
                break;
            case 4:
                dialog.dismiss();
                ((CarteiraFragment)target).startActivityForResult(new Intent(((CarteiraFragment)target).contexto,LoginCEIActivity.class),1);
                break;
            case 5:
                ((MenuInferiorActivity)target).startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://ceiapp.b3.com.br/CEI_Responsivo/")));
                    // Reached for any index without its own case. The target must then be a
                    // VendaDescobertaActivity, which is finished.
                    break;      default:
                dialog.dismiss();
                ((VendaDescobertaActivity)target).finish();
            break;


        }
    }
}
