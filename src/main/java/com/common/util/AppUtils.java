package com.common.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.quatetia.appinvest.Notificacoes.NotificacaoService;

import alarm.AlarmScheduler;

import java.util.Currency;
import java.util.Locale;

/**
 * Start-up helpers of the splash screens.
 */
public class AppUtils {

    /** The ISO code of the locale's currency, e.g. "BRL" for pt-BR; "USD" where it has none. */
    public static String getCurrencyCode(Locale locale) {
        try {
            return Currency.getInstance(locale).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            return "USD";
        }
    }

    /**
     * Sends NotificacaoService, with the extra key = value, every day at the given hour, first at
     * its next occurrence. Scheduling again replaces the alarm.
     */
    public static void scheduleAlarm(Context context, int hour, String key, String value) {
        Intent intent = new Intent(context, NotificacaoService.class).putExtra(key, value);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, hour, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, AlarmScheduler.nextOccurrence(hour), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
