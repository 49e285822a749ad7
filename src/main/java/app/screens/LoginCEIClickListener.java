/*
 * Handles two buttons of the CEI login screen by mode: mode 0 closes the screen and reports
 * success, and any other mode opens the CEI web page in an external viewer.
 */
package app.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quatetia.appinvest.LoginCEIActivity;

public final class LoginCEIClickListener implements View.OnClickListener {
    public final LoginCEIActivity activity;
    public final int mode;

    public LoginCEIClickListener(LoginCEIActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                // RESULT_OK with no data intent tells the caller only that the screen ended
                // successfully.
                activity.setResult(Activity.RESULT_OK, null);
                activity.finish();
                break;
            default:
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://ceiapp.b3.com.br/CEI_Responsivo/")));
                break;
        }
    }
}
