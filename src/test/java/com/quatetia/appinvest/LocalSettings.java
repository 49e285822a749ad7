package com.quatetia.appinvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quatetia.appinvest.AppGlobal.GlobalMainActivity;
import com.quatetia.appinvest.Splash.NovaSplashActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.json.JSONArray;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Decision 6 for the start command and the tests: every server setting that the splash writes
 * points at the local server ({@code http://127.0.0.1:PORT/<key>/}) as soon as it is written, and
 * the "var" list, which nothing in the app writes, holds the local server's entries
 * ({@code .../var/<index>/}). For the tests, also the {@link Rule} that sets it up around each test
 * and the helpers that the tests share.
 */
final class LocalSettings implements SharedPreferences.OnSharedPreferenceChangeListener {

    /** The keys of the server settings that the splash writes (values left as they are read). */
    static final List<String> SERVER_KEYS = Arrays.asList("g8fdDFA9faa", "O8dfoH7Od90", "Jd80dsaf2fs",
            "K0fdsf4ka89", "a9AkJUa80sd", "IdsOF7DsjO9", "N9sfd4kHfIO", "W52ZXN0YXB", "HRva2");
    static final int VAR_ENTRIES = 80;

    final Context context;
    final LocalServer server;

    /**
     * Writes the "var" list and keeps the server settings pointed at the server from now on. With
     * seed, it also writes what the splash would have written on a device that ran it before
     * (the server settings and the data source), for an activity started without the splash.
     */
    LocalSettings(Context context, LocalServer server, boolean seed) {
        this.context = context;
        this.server = server;
        if (seed) {
            SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = defaults.edit();
            for (String key : SERVER_KEYS) if (!defaults.contains(key)) edit.putString(key, server.baseUrl() + key + "/");
            if (!defaults.contains("servidor")) edit.putString("servidor", "yahoo");
            edit.commit();
        }
        point();
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences p, String key) {
        if (SERVER_KEYS.contains(key)) point();
    }

    void point() {
        SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);
        JSONArray var = new JSONArray();
        for (int i = 0; i < VAR_ENTRIES; i++) var.put(server.baseUrl() + "var/" + i + "/");
        if (!var.toString().equals(defaults.getString("var", null))) defaults.edit().putString("var", var.toString()).commit();
        String[] files = new File(context.getApplicationInfo().dataDir, "shared_prefs").list();
        if (files == null) return;
        for (String f : files) {
            if (!f.endsWith(".xml")) continue;
            SharedPreferences p = context.getSharedPreferences(f.substring(0, f.length() - 4), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = null;
            for (String key : SERVER_KEYS) {
                String value = p.getString(key, null);
                if (value != null && !value.equals(server.baseUrl() + key + "/")) {
                    if (edit == null) edit = p.edit();
                    edit.putString(key, server.baseUrl() + key + "/");
                }
            }
            if (edit != null) edit.commit();
        }
    }

    /**
     * A JUnit rule: before each test the local server starts and the settings point at it (seeded
     * as {@link #LocalSettings(Context, LocalServer, boolean)} says, in the locale given, if any);
     * after it, the activities started here are destroyed, the server stops and the locale is back.
     */
    static final class Rule extends ExternalResource {
        final Locale locale;
        final boolean seed;
        Locale before;
        LocalServer server;
        LocalSettings settings;
        /** The activities started here (GlobalMainActivity's fragments are static: a later start adds them again). */
        final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
        /** The classes of the activities that the last {@link #launch()} started after the launcher. */
        final List<Class<?>> started = new ArrayList<>();

        Rule() {
            this(null, true);
        }

        Rule(Locale locale, boolean seed) {
            this.locale = locale;
            this.seed = seed;
        }

        @Override
        protected void before() throws Exception {
            before = Locale.getDefault();
            if (locale != null) Locale.setDefault(locale);
            server = new LocalServer(0);
            server.start();
            settings = new LocalSettings(RuntimeEnvironment.getApplication(), server, seed);
        }

        @Override
        protected void after() {
            close();
            server.stop();
            Locale.setDefault(before);
        }

        /** Starts the activity (resumed), to be destroyed by {@link #close()}. */
        <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            controllers.add(controller);
            return controller;
        }

        /** Destroys the activities started here, the last first. */
        void close() {
            for (int i = controllers.size() - 1; i >= 0; i--) {
                if (!controllers.get(i).get().isDestroyed()) controllers.get(i).pause().stop().destroy();
            }
            controllers.clear();
        }

        /** The launcher, followed as the system would start what it starts, until GlobalMainActivity is on top (at most 30 s). */
        ActivityController<GlobalMainActivity> launch() throws Exception {
            started.clear();
            ActivityController<? extends Activity> controller = start(NovaSplashActivity.class, null);
            long end = System.currentTimeMillis() + 30000;
            while (!(controller.get() instanceof GlobalMainActivity) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                settings.point();
                Intent next = shadowOf(controller.get()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    started.add(cls);
                    controller = start(cls, next);
                }
                Thread.sleep(20);
            }
            assertTrue("reached " + controller.get().getClass().getSimpleName(), controller.get() instanceof GlobalMainActivity);
            // The notification-permission request that the main screen makes is no activity of the app.
            while (shadowOf(controller.get()).getNextStartedActivity() != null) continue;
            @SuppressWarnings("unchecked")
            ActivityController<GlobalMainActivity> main = (ActivityController<GlobalMainActivity>) controller;
            return main;
        }
    }

    // ------------------------------------------------------------------ helpers of the tests

    /** Runs the main looper (layout passes included) until the app's threads are done and the condition holds, at most 30 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (!ShowApp.appThreadsBusy() && condition.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** Selects the Brazil app's tab as a tap would and returns the fragment shown, checking that it is in the host. */
    static Fragment show(MenuInferiorActivity activity, int item) throws InterruptedException {
        MenuInferiorActivity.bottomNavigation.setSelectedItemId(item);
        waitFor(() -> true);
        assertEquals(item, MenuInferiorActivity.bottomNavigation.getSelectedItemId());
        Fragment shown = activity.currentFragment;
        assertTrue(shown.isResumed());
        assertEquals(activity.findViewById(R.id.nav_host_fragment), shown.getView().getParent());
        return shown;
    }

    /** Row n of the list, laid out as on the screen. */
    static View row(RecyclerView list, int n) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(n);
        if (holder == null) throw new AssertionError("no row " + n);
        return holder.itemView;
    }

    /** The text of the view with that id in each row of the list. */
    static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        return texts;
    }

    /**
     * The texts of a view and its children that the user sees, one a line (each ending in a new
     * line), every row of a list included.
     */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text(v).length() > 0) b.append(text(v)).append('\n');
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            RecyclerView list = (RecyclerView) v;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) collect(row(list, i), b);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }

    /** The texts of the dialog on top, as {@link #texts(View)} reads them; none when no dialog shows. */
    static String dialogTexts() {
        return ShowApp.topDialog() == null ? "" : texts(ShowApp.topDialog().getWindow().getDecorView());
    }

    /** A text view's text as the user reads it (no-break spaces as spaces, runs of spaces as one). */
    static String text(View v) {
        return ((TextView) v).getText().toString().replace('\u00a0', ' ').replaceAll(" +", " ").trim();
    }

    /** Taps the button (or text) that reads {@code text} in the dialog on top, once the app is quiet. */
    static void clickInDialog(String text) throws InterruptedException {
        waitFor(() -> true);
        View button = ShowApp.findText(ShowApp.topDialog().getWindow().getDecorView(), text);
        if (button == null) throw new AssertionError("no \"" + text + "\" in the dialog");
        button.performClick();
        waitFor(() -> true);
    }

    /** The listener that the screen registered for a pull on the list. */
    static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout swipe) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) f.get(swipe);
    }
}
