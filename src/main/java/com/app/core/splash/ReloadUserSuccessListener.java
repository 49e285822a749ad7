package com.app.core.splash;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.GetTokenResult;
import com.quatetia.appinvest.Splash.NovaSplashActivity;

/**
 * The user's token was reloaded: the splash goes on to the choice of region.
 */
public final class ReloadUserSuccessListener implements OnSuccessListener<GetTokenResult> {

    public final NovaSplashActivity activity;

    public ReloadUserSuccessListener(NovaSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(GetTokenResult result) {
        activity.routeByRegion();
    }
}
