/*
 * An alarm receiver and notification helper. On each broadcast it starts a NotificationThread,
 * except on Sundays, and then schedules the 11h and 19h alarms again, so they are renewed on every
 * day including Sunday. showNotification is the static entry point: it posts a notification on the
 * MESSAGE channel, and tapping it opens the given intent in a fresh task. Any exception in
 * onReceive is swallowed, so a failure before the schedule calls also skips the rescheduling.
 */
package com.quatetia.appinvest.Notificacoes.OpenApp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.quatetia.appinvest.R;

import alarm.AlarmScheduler;
import alarm.NotificationThread;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Notificacao extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("Notificação", "NotificacaoService - onReceive");

        try {

            // Calendar.getInstance uses the device's default time zone, so the Sunday check
            // follows local time.
            final Calendar cal = Calendar.getInstance();

            //se for domingo n\u00e3o inicia a thread
            if(cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){

                // The receiver itself is passed to the thread, and start() runs it apart from the
                // onReceive call.
                NotificationThread notificationThread = new NotificationThread(this, context);
                notificationThread.start();

            }

            //alarme manha - 11h
            AlarmScheduler.schedule(context, 11);

            //alarme noite - 19h
            AlarmScheduler.schedule(context, 19);

        } catch (Exception ignored) {

        }
    }

    public static void showNotification(Context context, String title, String text, Intent intent) {
        Log.v("Notificação", "NotificacaoService - showNotification");

        NotificationManagerCompat notification = NotificationManagerCompat.from(context);


        final String channelId = "MESSAGE";
        // Notification channels exist only from API 26. Creating a channel that already exists
        // with the same id does not duplicate it, so this runs on every call, with the id also
        // used as the visible name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Notification
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelId, android.app.NotificationManager.IMPORTANCE_DEFAULT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notification.createNotificationChannel(notificationChannel);
            }
        }

        List<Intent> intents = new ArrayList<>();
        intents.add(intent);

        int flag = 0;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there. FLAG_UPDATE_CURRENT with request code 0 lets a later call with an equal intent
        // replace the extras of the earlier PendingIntent, so older notifications also open with
        // the newest extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        }
        else {
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        //Montar a pilha de intents e o PendingIntent da notificacao
        if (intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        }
        Intent[] intentArray = intents.toArray(new Intent[0]);
        // The first intent is copied before flags are added, so the caller's Intent is left
        // unchanged. NEW_TASK is needed to start an activity from a non-activity context, and
        // CLEAR_TASK empties any existing task first.
        intentArray[0] = new Intent(intentArray[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, intentArray, flag, null);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        notificationBuilder.setContentIntent(pendingIntent);


        Notification messageNotification = notificationBuilder.build();

        //Envio da notifica\u00e7\u00e3o
        Date time = new Date();
        // The id is built from the minutes, seconds and milliseconds of the current time:
        // 12:34:56.789 gives 3456789. Notifications posted at different moments therefore keep
        // separate ids and do not replace each other. The same minute, second and millisecond in
        // another hour gives the same id.
        int id = Integer.parseInt(new SimpleDateFormat("mmssSS").format(time));
        // NotificationManagerCompat sends it through the side channel itself when the
        // notification asks for one.
        notification.notify(null, id, messageNotification);

    }
}
