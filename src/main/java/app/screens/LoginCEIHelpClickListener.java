/*
 * Handles two buttons of the CEI login screen by mode: mode 0 acts like the back button, and any
 * other mode shows a fixed explanation of what CEI is and why the app uses it.
 */
package app.screens;

import android.view.View;

import com.quatetia.appinvest.LoginCEIActivity;

public final class LoginCEIHelpClickListener implements View.OnClickListener {
    public final LoginCEIActivity activity;
    public final int mode;

    public LoginCEIHelpClickListener(LoginCEIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                activity.onBackPressed();
                break;
            default:
                // The message is a fixed Portuguese text, passed to showMessage together with its
                // title.
                activity.showMessage("Explicação", "O CEI (Canal Eletrônico do Investidor) é um serviço via Internet, disponibilizado pela BM&FBovespa, que permite consultar todas as informações relacionadas às transações financeiras realizadas nos mercados da Bolsa.\n\nPor meio dele, o aplicativo poderá importar seus investimentos.");
                break;
        }
    }
}
