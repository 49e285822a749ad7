package app.money;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.quatetia.appinvest.AppGlobal.SplashAtualizadaTimerData14do11de22;

import app.clicklisteners.RefreshCallback;

/**
 * Consent information updated: when a form is available it is loaded (RefreshCallback decides
 * whether to show it); with no form, or when the load fails, the splash goes on with startSetup.
 */
public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        UserMessagingPlatform.OnConsentFormLoadFailureListener {

    public final SplashAtualizadaTimerData14do11de22 splash;

    public ConsentUpdateListener(SplashAtualizadaTimerData14do11de22 splash) {
        this.splash = splash;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        if (splash.consentInfo.isConsentFormAvailable()) {
            UserMessagingPlatform.loadConsentForm(splash, new RefreshCallback(splash, 4), this);
        } else {
            splash.startSetup();
        }
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        System.out.println("CONSENT: FORMLOAD FAILURE " + formError.getMessage());
        splash.startSetup();
    }
}
