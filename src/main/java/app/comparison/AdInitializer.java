/*
 * Listens for the Google Mobile Ads initialization-complete callback, with an integer mode fixed
 * at construction choosing which branch of the switch runs when that callback fires.
 */
package app.comparison;

import com.quatetia.appinvest.AppGlobal.SplashAtualizadaTimerData14do11de22;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

import news.NewsFragment;

public final class AdInitializer implements OnInitializationCompleteListener {
    /**
     * Branch selector: 0, 1 and 2 have their own cases, and every other value falls to the default
     * branch.
     */
    public final int mode;

    public AdInitializer(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        switch (this.mode) {
            case 0:
                ArrayList series = ComparisonFragment.lista1dia;
                break;
            case 1:
                break;
            case 2:
                int initialPage = NewsFragment.INITIAL_PAGE;
                break;
            default:
                int state = SplashAtualizadaTimerData14do11de22.DEFAULT_STATE;
        }

    }
}
