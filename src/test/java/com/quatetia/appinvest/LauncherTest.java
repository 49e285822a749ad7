package com.quatetia.appinvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.Splash.NovaSplashActivity;

import java.time.Duration;
import java.util.Locale;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The launcher's path: a first start on a pt-BR device with nothing stored goes from
 * NovaSplashActivity through GlobalSplashActivity to GlobalMainActivity, whose quotes tab shows
 * the quotes that the local server computed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class LauncherTest {

    @Test
    public void firstStartReachesTheGlobalQuotes() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("pt", "BR"));
        LocalServer server = new LocalServer(0);
        server.start();
        try {
            LocalSettings settings = new LocalSettings(RuntimeEnvironment.getApplication(), server, false);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(NovaSplashActivity.class).setup();
            Activity activity = controller.get();
            RecyclerView indices = null;
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end && (indices == null || indices.getAdapter().getItemCount() == 0)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                settings.point();
                // The activity that the app started, as the system would start it (the
                // permission request that GlobalMainActivity makes is no activity of the app).
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> started = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    controller = Robolectric.buildActivity(started, next).setup();
                    activity = controller.get();
                }
                if (activity instanceof GlobalMainActivity) indices = activity.findViewById(R.id.recyclerIndices);
                Thread.sleep(20);
            }
            assertTrue("reached " + activity.getClass().getSimpleName(), activity instanceof GlobalMainActivity);
            BottomNavigationView navigation = activity.findViewById(R.id.navigationView);
            assertEquals(R.id.navigation_cotacoes, navigation.getSelectedItemId());
            assertTrue("the indices page shows no quotes", indices.getAdapter().getItemCount() > 0);
            // GlobalMainActivity's fragments are static: once it is destroyed, the next one can add them.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
            Locale.setDefault(before);
        }
    }
}
