package com.quatetia.appinvest;

import static com.quatetia.appinvest.LocalSettings.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;

import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The launcher's path: a first start on a pt-BR device with nothing stored goes from
 * NovaSplashActivity through GlobalSplashActivity to GlobalMainActivity, whose quotes tab shows
 * the quotes that the local server computed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
public class LauncherTest {

    @Rule
    public final LocalSettings.Rule local = new LocalSettings.Rule(new Locale("pt", "BR"), false);

    @Test
    public void firstStartReachesTheGlobalQuotes() throws Exception {
        GlobalMainActivity main = local.launch().get();
        BottomNavigationView navigation = main.findViewById(R.id.navigationView);
        assertEquals(R.id.navigation_cotacoes, navigation.getSelectedItemId());
        // The indices page shows quotes.
        RecyclerView indices = main.findViewById(R.id.recyclerIndices);
        waitFor(() -> indices.getAdapter() != null && indices.getAdapter().getItemCount() > 0);
    }
}
