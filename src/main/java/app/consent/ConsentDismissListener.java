package app.consent;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.quatetia.appinvest.AppGlobal.SplashAtualizadaTimerData14do11de22;

/**
 * The consent form was closed, answered or not: the splash goes on with startSetup.
 */
public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    public final SplashAtualizadaTimerData14do11de22 splash;

    public ConsentDismissListener(SplashAtualizadaTimerData14do11de22 splash) {
        this.splash = splash;
    }

    @Override
    public void onConsentFormDismissed(FormError formError) {
        splash.startSetup();
    }
}
