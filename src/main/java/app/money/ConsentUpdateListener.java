package app.money;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.quatetia.appinvest.AppGlobal.SplashAtualizadaTimerData14do11de22;

import app.clicklisteners.RefreshCallback;

/**
 * Consentimento atualizado: com formulário disponível, ele é carregado (RefreshCallback decide se
 * o exibe); sem formulário, ou se o carregamento falhar, a splash segue com startSetup.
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
