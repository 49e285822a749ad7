/*
 * Runs the app under Robolectric as a scripted walk-through and keeps its own back stack of
 * activity controllers. It starts the activities that the top activity or the application asks
 * for, and closes those that finish. After the first start and after each line of an optional
 * steps file, settle runs the main looper until the app is quiet. Then print writes the visible
 * texts, menu, dialog and new toasts, and shot saves a PNG. A crash or System.exit recorded in
 * crash stops the remaining steps until a launch step clears it.
 */
package com.quatetia.appinvest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start command (not a test: its name matches no Surefire include, so the plain test run
 * skips it). It starts the local server of stubs/, then under Robolectric the launcher activity
 * (or the declared activity given in -Dshow.activity) as the activity manager would start it,
 * follows the activities that the app starts, prints each screen's visible texts and writes a
 * screenshot of each under target/screens/.
 * <pre>
 *   mvn test -Dtest=ShowApp [-Dshow.activity=com.quatetia.appinvest.MenuInferiorActivity]
 *       [-Dshow.steps=steps.txt] [-Dshow.locale=pt-rBR|en-rUS] [-Dshow.server=off]
 * </pre>
 * A steps file holds one step a line: {@code click ID}, {@code type ID TEXT}, {@code menu ID},
 * {@code row ID N}, {@code dialog TEXT}, {@code back}, {@code refresh ID} (pull to refresh),
 * {@code shot NAME}, {@code wait SECONDS},
 * {@code server on|off}, {@code network on|off}, {@code launch}, {@code pick DD/MM/YYYY},
 * {@code scroll ID}; {@code click} also takes a shown text; {@code #} starts a comment. After each
 * step the app's work is let finish (bounded) and the screen is printed again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ShowApp {

    /**
     * Kept parallel to requestCodes: index i of both lists belongs to the same activity, so every
     * push and pop touches both. The last entry is the activity on top.
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The request code each activity was started with, or -1 when no result is wanted. finishTop
     * reads it to decide whether to hand a result down.
     */
    final List<Integer> requestCodes = new ArrayList<>();
    LocalServer server;
    LocalSettings settings;
    /** An exception that reached the main thread: on a device the app would stop there. */
    Throwable crash;
    /** The last activity on top, whose shadow reads the starts even when none is left. */
    Activity lastTop;
    /**
     * Counts screenshots, so each file gets a two-digit prefix in the order taken.
     */
    int shots;
    /**
     * How many of the application's shown toasts print has already written, so each print adds
     * only newer ones.
     */
    int toastsSeen;

    @Test
    public void show() throws Exception {
        // Clears earlier screenshots; listFiles returns null when the folder does not exist yet.
        File[] old = new File("target/screens").listFiles();
        if (old != null) for (File f : old) f.delete();
        String locale = System.getProperty("show.locale", "pt-rBR");
        // The leading "+" adds the locale to the configured qualifiers instead of replacing the
        // screen size set in @Config.
        RuntimeEnvironment.setQualifiers("+" + locale);
        // "pt-rBR" splits into "pt" and "BR" for the JVM default locale; a value without "-r",
        // such as "en", gives a language-only locale.
        String[] parts = locale.split("-r");
        Locale.setDefault(parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]));
        // With this in place, a System.exit from the app throws AppExit on the calling thread
        // instead of ending the JVM. Every other permission check returns without throwing.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new AppExit();
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
                // everything else is allowed
            }
        });
        // The server object is created even with show.server=off, so its baseUrl is printed and
        // given to the settings while it stays down.
        server = new LocalServer(0);
        if (!"off".equals(System.getProperty("show.server"))) server.start();
        System.out.println("local server: " + server.baseUrl() + (server.isRunning() ? "" : " (down)"));

        Intent intent = firstIntent(System.getProperty("show.activity"));
        String named = System.getProperty("show.activity");
        // Seeds the server settings and data source only when a named activity is started, because
        // then the splash does not run first to write them.
        settings = new LocalSettings(RuntimeEnvironment.getApplication(), server, named != null && !named.isEmpty());
        launch(intent, -1);
        settle();
        print("start");
        // After a crash at start, only a launch step in the file is still run.
        if (crash != null) System.out.println("!!! the app stopped; the steps are not done");

        String steps = System.getProperty("show.steps");
        if (steps != null && !steps.isEmpty()) {
            for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                // After a crash, any line other than launch ends the loop, since only a launch
                // restarts the app.
                if (crash != null && !line.equals("launch")) break;
                System.out.println("\n>>> " + line);
                try {
                    step(line);
                } catch (AppExit e) {
                    crashed(e);
                } catch (Throwable e) {
                    System.out.println("!!! step failed: " + e);
                    e.printStackTrace(System.out);
                }
                // settle and print run even after a failed step, so the screen as the failure left
                // it is shown.
                settle();
                print(line);
                if (crash != null) System.out.println("!!! the app stopped; the steps that follow are not done, unless a launch comes next");
            }
        }
        server.stop();
        // Cleared so the exit-catching security manager does not outlast this run in the same JVM.
        System.setSecurityManager(null);
    }

    // ------------------------------------------------------------------ starting activities

    Intent firstIntent(String name) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent;
        // With no name, the first launcher activity the package manager finds for this package is
        // used. A given name must be the full class name.
        if (name == null || name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
            intent.setComponent(new ComponentName(context.getPackageName(), found.get(0).activityInfo.name));
        } else {
            intent = new Intent().setComponent(new ComponentName(context.getPackageName(), name));
        }
        // launch below only looks at CLEAR_TASK and CLEAR_TOP among the flags, so NEW_TASK changes
        // nothing in this stack.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @SuppressWarnings("unchecked")
    void launch(Intent intent, int requestCode) {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        // An implicit intent is resolved through the package manager; with no match it is reported
        // as leaving the app and nothing is pushed.
        if (component == null) {
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("--> opens outside the app: " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("--> no such activity in the build: " + component.getClassName());
            return;
        }
        // CLEAR_TASK closes every activity first. CLEAR_TOP closes the newest instance of the same
        // class and everything above it, then starts a fresh one: with stack [A, B, C] and
        // CLEAR_TOP for B, C and B go and a new B sits on A. Neither case delivers results.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) finishTop(false);
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == cls) {
                    while (stack.size() > i) finishTop(false);
                    break;
                }
            }
        }
        System.out.println("--> starts " + cls.getName() + extras(intent));
        // The current top is paused before the new one is created, the order of a real start.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        requestCodes.add(requestCode);
        try {
            // setup runs create, start and resume. A throw there is kept as the crash, while the
            // controller stays on the stack.
            controller.setup();
        } catch (Throwable e) {
            crashed(e);
        }
        // The activity below is stopped only once the new one is up, as on a device; a failure
        // there is ignored.
        if (stack.size() > 1) {
            try {
                stack.get(stack.size() - 2).stop();
            } catch (Throwable ignored) {
                // the activity below may already be stopped
            }
        }
    }

    /**
     * Formats the extras for the start log, or gives "" when there are none; one extra "id" of 5
     * prints as " {id=5}".
     */
    static String extras(Intent intent) {
        StringBuilder b = new StringBuilder();
        if (intent.getExtras() != null) {
            for (String k : intent.getExtras().keySet()) b.append(b.length() == 0 ? " {" : ", ").append(k).append('=').append(intent.getExtras().get(k));
        }
        return b.length() == 0 ? "" : b.append('}').toString();
    }

    /**
     * Pops the top activity and its request code, then runs pause, stop and destroy on it. With
     * deliverResult set and an activity left, the one below gets the result only if the popped one
     * was started with a code of 0 or more. It is then restarted and resumed. Lifecycle failures
     * are printed, not thrown.
     */
    void finishTop(boolean deliverResult) {
        ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
        int requestCode = requestCodes.remove(requestCodes.size() - 1);
        // Held in a local so its shadow can still give the result code and data after the
        // controller has left the stack and been destroyed.
        Activity a = top.get();
        try {
            top.pause().stop().destroy();
        } catch (Throwable e) {
            System.out.println("!!! " + a.getClass().getSimpleName() + " failed to close: " + e);
        }
        if (!stack.isEmpty() && deliverResult) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            ShadowActivity shadow = shadowOf(a);
            if (requestCode >= 0) {
                System.out.println("--> result " + shadow.getResultCode() + " to " + below.get().getClass().getSimpleName());
                // The closing activity's starting intent identifies the request, and its result
                // code and result intent go to the activity below.
                shadowOf(below.get()).receiveResult(a.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
            }
            try {
                below.restart().start().resume();
            } catch (Throwable e) {
                System.out.println("!!! " + below.get().getClass().getSimpleName() + " failed to resume: " + e);
            }
        }
    }

    /**
     * The activity on top of this stack, or null once every activity has been closed.
     */
    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and the app's threads until the app is quiet (at most 20 s). */
    void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // quietSince marks the start of a run of quiet rounds. The loop ends after more than 600
        // ms of unbroken quiet, after 20 s in all, or as soon as a crash is recorded.
        long end = System.currentTimeMillis() + 20000, quietSince = -1;
        while (System.currentTimeMillis() < end && crash == null) {
            boolean busy = false;
            try {
                // Read before idleFor, so work pending at the start of the round counts as busy.
                // idleFor advances the looper clock 100 ms and runs the messages due in that time.
                busy = !looper.isIdle();
                looper.idleFor(Duration.ofMillis(100));
            } catch (Throwable e) {
                crashed(e);
            }
            Thread.sleep(20);
            // Rewrites any server setting the app changed since the last round, so it keeps
            // calling the local server.
            settings.point();
            busy |= follow();
            Duration next = looper.getNextScheduledTaskTime();
            // A looper task due within 3 s of the looper clock counts as busy, so short delayed
            // work runs before the screen is judged quiet. For example, a task at uptime 5000 with
            // uptime now 3000 is 2000 ms away and counts. A next time of zero is treated as
            // nothing scheduled.
            busy |= next.toMillis() > 0 && next.toMillis() - android.os.SystemClock.uptimeMillis() < 3000;
            busy |= appThreadsBusy();
            if (busy) quietSince = -1;
            else if (quietSince < 0) quietSince = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quietSince > 600) break;
        }
    }

    /**
     * Records the failure as crash and walks the cause chain to tell a System.exit, possibly
     * wrapped by the looper, from a real crash. Only a real crash gets its stack trace printed.
     */
    void crashed(Throwable e) {
        crash = e;
        for (Throwable c = e; c != null; c = c.getCause()) {
            if (c instanceof AppExit) {
                System.out.println("--> the app exits (System.exit)");
                return;
            }
        }
        System.out.println("!!! the app crashed on the main thread: " + e);
        e.printStackTrace(System.out);
    }

    /** What System.exit throws during the run, so that the app's exit ends the run, not the JVM. */
    static final class AppExit extends SecurityException {
        AppExit() {
            super("System.exit");
        }
    }

    /** Starts the activities that the top activity (or the application) started; closes finished ones. */
    boolean follow() {
        boolean changed = false;
        // lastTop outlives the stack, so starts logged by the last activity before it closed are
        // still read.
        if (top() != null) lastTop = top();
        // Robolectric logs each start in two lists (with and without its request code), which any
        // activity's shadow reads: take it from both, so that it starts once.
        ShadowActivity.IntentForResult next = lastTop != null ? shadowOf(lastTop).getNextStartedActivityForResult() : null;
        Intent fromApp = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // At most one start is followed per call; the next round of settle or wait takes any
        // further one.
        if (next != null) {
            launch(next.intent, next.requestCode);
            changed = true;
        } else if (fromApp != null) {
            launch(fromApp, -1);
            changed = true;
        }
        // Walks from the top down. A finished top is closed with its result delivered, and the
        // activity below becomes the top checked next in the same pass. A finished activity lower
        // down is only dropped from both lists, with no lifecycle calls and no result.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.isFinishing() || a.isDestroyed()) {
                if (i == stack.size() - 1) {
                    System.out.println("--> " + a.getClass().getSimpleName() + " finishes");
                    finishTop(true);
                } else {
                    stack.remove(i);
                    requestCodes.remove(i);
                }
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Reports whether any thread other than this one and the local server's is running app code.
     * That means a frame outside the listed platform, test and library packages, or an
     * asynchronous HTTP call of the client.
     */
    static boolean appThreadsBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            // Server threads are known by the "localserver" name prefix, so requests being served
            // do not hold the wait.
            if (t == Thread.currentThread() || t.getName().startsWith("localserver")) continue;
            for (StackTraceElement f : e.getValue()) {
                String c = f.getClassName();
                if (c.startsWith("okhttp3.RealCall$AsyncCall") || (!c.startsWith("java.") && !c.startsWith("jdk.")
                        && !c.startsWith("sun.") && !c.startsWith("android.") && !c.startsWith("androidx.")
                        && !c.startsWith("com.android.") && !c.startsWith("org.robolectric") && !c.startsWith("okhttp3.")
                        && !c.startsWith("okio.") && !c.startsWith("org.junit") && !c.startsWith("com.google.")
                        && !c.startsWith("kotlin") && !c.startsWith("org.apache.") && !c.startsWith("localserver")
                        && !c.startsWith("com.sun.") && !c.startsWith("libcore.") && !c.startsWith("dalvik.")
                        && !c.startsWith("org.conscrypt") && !c.startsWith("org.jsoup") && !c.startsWith("com.almworks"))) {
                    // A non-daemon thread counts as busy even while waiting. A daemon thread
                    // counts unless it is parked in WAITING, so TIMED_WAITING or BLOCKED daemons
                    // count too.
                    if (t.getState() != Thread.State.WAITING || !t.isDaemon()) return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ steps

    void step(String line) throws Exception {
        // At most three words, so the TEXT of "type ID TEXT" keeps its spaces; click and dialog
        // take the rest of the line themselves.
        String[] w = line.split("\\s+", 3);
        Activity a = top();
        switch (w[0]) {
            case "click": {
                View v = find(line.substring(line.indexOf(' ') + 1).trim());
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent(); // the finger's tap reaches it
                v.performClick();
                break;
            }
            case "type": {
                View v = find(w[1]);
                ((TextView) v).setText(w.length > 2 ? w[2] : "");
                break;
            }
            case "menu": {
                // id() fails on an unknown name before any menu is searched.
                int id = id(w[1]);
                BottomNavigationView nav = findOfClass(a.getWindow().getDecorView(), BottomNavigationView.class);
                androidx.appcompat.widget.Toolbar bar = toolbarWith(a.getWindow().getDecorView(), id);
                // The bottom navigation is tried first, then a shown toolbar whose own menu holds
                // the item, then the activity's options menu through its shadow.
                if (nav != null && nav.getMenu().findItem(id) != null) {
                    nav.setSelectedItemId(id);
                } else if (bar != null) {
                    bar.getMenu().performIdentifierAction(id, 0);
                } else if (!shadowOf(a).clickMenuItem(id)) {
                    System.out.println("!!! no menu item " + w[1]);
                }
                break;
            }
            case "row": {
                View v = find(w[1]);
                // A RecyclerView has a holder only for laid-out rows, so the list scrolls to n,
                // measures and lays out at its present size, and then clicks the holder's view.
                int n = Integer.parseInt(w[2].trim());
                if (v instanceof RecyclerView) {
                    RecyclerView r = (RecyclerView) v;
                    r.scrollToPosition(n);
                    r.measure(View.MeasureSpec.makeMeasureSpec(r.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(r.getHeight(), View.MeasureSpec.EXACTLY));
                    r.layout(r.getLeft(), r.getTop(), r.getRight(), r.getBottom());
                    RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(n);
                    if (h == null) throw new IllegalStateException("no row " + n);
                    h.itemView.performClick();
                } else if (v instanceof Spinner) {
                    ((Spinner) v).setSelection(n);
                } else if (v instanceof AdapterView) {
                    AdapterView<?> l = (AdapterView<?>) v;
                    // getChildAt takes an index among the visible children, so n is shifted: with
                    // first visible position 4 and n 6, child 2 is clicked.
                    View row = l.getChildAt(n - l.getFirstVisiblePosition());
                    l.performItemClick(row, n, l.getItemIdAtPosition(n));
                } else if (v instanceof ViewPager) {
                    ((ViewPager) v).setCurrentItem(n, false); // at once: the screen is printed before a scroll would end
                } else if (v instanceof TabLayout) {
                    ((TabLayout) v).getTabAt(n).select(); // its pager's scroll is ended before the print (dump)
                } else {
                    throw new IllegalStateException(w[1] + " is no list");
                }
                break;
            }
            case "dialog": {
                // The text is everything after the first space, matched without case against the
                // shown text views of the dialog on top.
                String text = line.substring(line.indexOf(' ') + 1).trim();
                Dialog d = topDialog();
                if (d == null) throw new IllegalStateException("no dialog is showing");
                View b = findText(d.getWindow().getDecorView(), text);
                if (b == null) throw new IllegalStateException("no \"" + text + "\" in the dialog");
                b.performClick();
                break;
            }
            case "back": {
                Dialog d = topDialog();
                // Back goes to the dialog on top if one shows, else to the activity. A finish it
                // causes is closed later by follow during settle.
                if (d != null) d.onBackPressed();
                else a.onBackPressed();
                break;
            }
            case "refresh": {
                // a pull to refresh: the SwipeRefreshLayout shows its spinner and calls its listener
                androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) find(w[1]);
                // The listener is private. setRefreshing(true) shows the spinner without calling
                // it, so the step calls it itself, as a finished pull would.
                java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                swipe.setRefreshing(true);
                ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
                break;
            }
            case "pick": {
                // the open date picker set to DD/MM/YYYY and confirmed, as its OK button does
                String[] date = w[1].split("/");
                Dialog d = topDialog();
                if (!(d instanceof DatePickerDialog)) throw new IllegalStateException("no date picker is showing");
                DatePickerDialog picker = (DatePickerDialog) d;
                // DatePickerDialog months are zero-based, so a month field of 3 becomes index 2.
                picker.updateDate(Integer.parseInt(date[2]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[0]));
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                break;
            }
            case "scroll": {
                // a page further down, in the view or the first view around it that scrolls
                View v = find(w[1]);
                // Climbs from the view itself to the first view that can scroll further down, then
                // scrolls it by its own height. Reaching the root without one fails the step.
                while (!v.canScrollVertically(1)) {
                    if (!(v.getParent() instanceof View)) throw new IllegalStateException("nothing at " + w[1] + " scrolls further down");
                    v = (View) v.getParent();
                }
                v.scrollBy(0, v.getHeight());
                break;
            }
            case "shot":
                shot(w.length > 1 ? w[1] : "shot");
                break;
            case "wait":
                // Seconds may be fractional: "wait 1.5" runs 1500 ms of 100 ms looper steps. It
                // follows starts between them, but has no quiet check and no crash stop.
                long end = System.currentTimeMillis() + (long) (Double.parseDouble(w[1]) * 1000);
                while (System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(25);
                    settings.point();
                    follow();
                }
                break;
            case "server":
                // Any value other than "on" stops the server.
                if ("on".equals(w[1])) server.start();
                else server.stop();
                System.out.println("local server " + (server.isRunning() ? "up" : "down"));
                break;
            case "network":
                // the device's connection as Android reports it: no active network, or one connected
                shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                        .setActiveNetworkInfo("on".equals(w[1]) ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
                break;
            case "launch":
                // a tap on the app's icon once the app is closed: its activities are gone, its data stays
                while (!stack.isEmpty()) finishTop(false);
                // crash is cleared so that the steps after a crash can go on from this relaunch.
                crash = null;
                launch(firstIntent(null), -1);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + w[0]);
        }
    }

    int id(String name) {
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        // getIdentifier gives 0 for an unknown name, which becomes an error here.
        if (id == 0) throw new IllegalArgumentException("no id " + name);
        return id;
    }

    /** The view on the screen with that id, or else with that text (a button without an id). */
    View find(String name) {
        Context context = RuntimeEnvironment.getApplication();
        // An unknown id name gives 0, and findShown then matches by text instead. The dialog on
        // top is searched before the activity beneath it.
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        Dialog d = topDialog();
        View v = d != null ? findShown(d.getWindow().getDecorView(), id, name) : null;
        if (v == null) v = findShown(top().getWindow().getDecorView(), id, name);
        if (v == null) throw new IllegalStateException("no view " + name + " on the screen");
        return v;
    }

    /** The view with that id (or text) among those on the screen (hidden tabs and pages may use the same ids). */
    static View findShown(View v, int id, String text) {
        // Hidden subtrees are skipped, and a match also needs a visible rectangle on screen, so a
        // same-id view on an off-screen page is passed over. Text matches are trimmed and ignore
        // case.
        if (v.getVisibility() != View.VISIBLE) return null;
        if ((id != 0 ? v.getId() == id : v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text))
                && v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findShown(((ViewGroup) v).getChildAt(i), id, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Depth-first, returning the first match in child order; visibility is not checked.
     */
    static <T> T findOfClass(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = findOfClass(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The toolbar on screen whose own menu holds the item (a fragment's toolbar menu). */
    static androidx.appcompat.widget.Toolbar toolbarWith(View v, int id) {
        // isShown is false when the view or any ancestor is hidden, so menus of toolbars on hidden
        // pages are not used.
        if (!v.isShown()) return null;
        if (v instanceof androidx.appcompat.widget.Toolbar && ((androidx.appcompat.widget.Toolbar) v).getMenu().findItem(id) != null) {
            return (androidx.appcompat.widget.Toolbar) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                androidx.appcompat.widget.Toolbar t = toolbarWith(((ViewGroup) v).getChildAt(i), id);
                if (t != null) return t;
            }
        }
        return null;
    }

    static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // Like the text branch of findShown but without the on-screen check, so a dialog button
        // scrolled out of view is still found.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first among the dialogs Robolectric saw shown, skipping those since dismissed;
        // null when none is showing.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    // ------------------------------------------------------------------ printing

    void print(String after) throws Exception {
        Activity a = top();
        System.out.println("\n=== screen after \"" + after + "\": " + (a == null ? "(no activity)" : a.getClass().getName()));
        if (a == null) return;
        StringBuilder b = new StringBuilder();
        dump(a.getWindow().getDecorView(), "  ", b);
        // The options menu as the activity built it; only its visible items are listed.
        Menu menu = shadowOf(a).getOptionsMenu();
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.isVisible()) b.append("  [menu] ").append(item.getTitle()).append('\n');
            }
        }
        Dialog d = topDialog();
        if (d != null) {
            b.append("  --- dialog ---\n");
            dump(d.getWindow().getDecorView(), "    ", b);
        }
        // toastsSeen makes each print list only the toasts shown since the previous print.
        List<Toast> toasts = shadowOf((Application) RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            b.append("  [toast] ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print(b);
        // Every print also saves a screenshot named after the activity class.
        shot(a.getClass().getSimpleName());
    }

    static void dump(View v, String indent, StringBuilder b) {
        v.computeScroll(); // as a frame drawn now would: a pager's or scroller's scroll reaches where the clock is
        // Views that are hidden or have no visible part on screen are skipped together with their
        // children.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            // An empty edit field prints its hint in parentheses, so the field still shows in the
            // text.
            if (text.isEmpty() && t instanceof EditText && t.getHint() != null) text = "(" + t.getHint() + ")";
            if (!text.trim().isEmpty()) {
                // Buttons print in brackets on one line, and other text has newlines replaced by "
                // | ". Edit fields and clickable texts add their id name in angle brackets, which
                // is empty when the view has no id.
                b.append(indent).append(v instanceof Button ? "[" + text.replace('\n', ' ') + "]" : text.replace("\n", " | "))
                        .append(v instanceof EditText ? "  <edit " + name(v) + ">" : v.isClickable() ? "  <" + name(v) + ">" : "").append('\n');
            }
        } else if (v instanceof Chart && ((Chart<?>) v).getData() != null) {
            // A chart prints one line per data set, with its entry count and its first and last
            // entries.
            for (IDataSet<?> set : ((Chart<?>) v).getData().getDataSets()) {
                List<? extends Entry> e = ((DataSet<?>) set).getEntries();
                b.append(indent).append("[chart ").append(name(v)).append("] \"").append(set.getLabel()).append("\": ").append(e.size()).append(" entries");
                if (!e.isEmpty()) b.append(", first ").append(entry(e.get(0))).append(", last ").append(entry(e.get(e.size() - 1)));
                b.append('\n');
            }
        } else if (v.getContentDescription() != null && v.isClickable()) {
            // A clickable view without text, such as an icon button, is printed by its content
            // description.
            b.append(indent).append("[").append(v.getContentDescription()).append("]  <").append(name(v)).append(">\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent, b);
        }
    }

    static String entry(Entry e) {
        // A pie entry prints as "(label value)" and any other as "(x, y)": x 2.0 and y 10.5 give
        // "(2.0, 10.5)".
        return "(" + (e instanceof PieEntry ? ((PieEntry) e).getLabel() + " " : e.getX() + ", ") + e.getY() + ")";
    }

    static String name(View v) {
        if (v.getId() == View.NO_ID) return "";
        try {
            // getResourceEntryName throws for an id that is no resource, such as a generated one,
            // which then gives "" as NO_ID does.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "";
        }
    }

    void shot(String name) throws Exception {
        Activity a = top();
        if (a == null) return;
        View root = a.getWindow().getDecorView();
        // A decor view not yet laid out has zero size, and no file is written for it.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog d = topDialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            // A half-transparent black wash dims the activity, then the dialog's decor view is
            // drawn centred on top, where a dialog window would sit.
            canvas.drawColor(0x80000000);
            if (dv.getWidth() > 0) {
                canvas.save();
                canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
                dv.draw(canvas);
                canvas.restore();
            }
        }
        // The counter gives the order across the run: the third shot of MenuInferiorActivity is
        // "03-MenuInferiorActivity.png".
        File f = new File("target/screens/" + String.format(Locale.ROOT, "%02d", ++shots) + "-" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG compression is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (screenshot " + f.getPath() + ")");
    }
}
