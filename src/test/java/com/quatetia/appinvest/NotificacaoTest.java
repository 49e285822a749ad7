package com.quatetia.appinvest;

import static com.quatetia.appinvest.LocalSettings.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.quatetia.appinvest.Notificacoes.OpenApp.Notificacao;
import com.quatetia.appinvest.Splash.NovaSplashActivity;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The daily notification that opens the app, at 11h and 19h. */
@RunWith(RobolectricTestRunner.class)
public class NotificacaoTest {

    Context context = RuntimeEnvironment.getApplication();
    TimeZone zona = TimeZone.getDefault();

    @Before
    public void start() {
        // No notification is posted on Sundays: on a Sunday the test runs in a zone where it is
        // already Monday, or still Saturday.
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            TimeZone leste = TimeZone.getTimeZone("Etc/GMT-14");
            TimeZone.setDefault(Calendar.getInstance(leste).get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY ? leste : TimeZone.getTimeZone("Etc/GMT+12"));
        }
    }

    @After
    public void stop() {
        TimeZone.setDefault(zona);
    }

    @Test
    public void alarmePostaNotificacaoEReagenda() throws Exception {
        // The alarm of 11h or 19h (set by the main screen) reaches the receiver.
        context.sendBroadcast(new Intent(context, Notificacao.class));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("MESSAGE", n.getChannelId());
        assertEquals(context.getString(R.string.notificacao_abrir_app_titulo), n.extras.getString(Notification.EXTRA_TITLE));
        // Touching it opens the app at its splash.
        assertEquals(NovaSplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntents()[0].getComponent().getClassName());

        // The receiver sets both alarms again, each for the next time its hour comes.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(new TreeSet<>(Arrays.asList(11, 19)), horas(alarms));
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            assertTrue(a.triggerAtTime > System.currentTimeMillis() && a.triggerAtTime <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
        }
    }

    static TreeSet<Integer> horas(ShadowAlarmManager alarms) {
        TreeSet<Integer> horas = new TreeSet<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(a.triggerAtTime);
            horas.add(c.get(Calendar.HOUR_OF_DAY));
        }
        return horas;
    }
}
